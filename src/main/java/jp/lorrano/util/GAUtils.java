/*
 * Sends Google Analytics screen views and events through the tracker that App owns; both public
 * methods look up the tracker from the given context on each call.
 */
package jp.lorrano.util;

import android.content.Context;

import jp.lorrano.common.App;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class GAUtils {

    private static Tracker getTracker(Context context){
        // The context must be the App instance itself; any other Context makes this cast throw
        // ClassCastException.
        App app = (App) context;
        return app.getGATracker();
    }

    /**
     * GA screen name.
     * @param context Context
     * @param screenName String
     */
    public static void sendScreenName(Context context, String screenName){
        Tracker tracker = getTracker(context);
        // The screen name is set on the shared tracker, so later hits from it also carry this
        // name.
        tracker.setScreenName(screenName);
        tracker.send(
                new HitBuilders.ScreenViewBuilder().build()
        );
    }

    /**
     * GA event.
     * @param context Context
     * @param event String
     */
    public static void sendEvent(Context context, String event){
        Tracker tracker = getTracker(context);
        // Every event uses the fixed category "event", with the caller's string as the action.
        tracker.send(
                new HitBuilders.EventBuilder().setCategory("event").setAction(event).build()
        );
    }
}
