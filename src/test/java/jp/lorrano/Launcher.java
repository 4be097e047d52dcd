package jp.lorrano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.lorrano.activity.SplashActivity;
import jp.lorrano.common.App;
import jp.lorrano.util.PreferenceUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): does the host's part. It launches SplashActivity, starts each
 * activity the app asks for, lets the main thread and the app's background loads run, and prints
 * the screen that shows with its texts.
 */
public class Launcher extends AppTestCase {

    @Test
    public void start() throws InterruptedException {
        if (Boolean.getBoolean("tutorial.read")) {
            PreferenceUtils.save(App.getContext(), "tutorial_read_flg", true);
        }
        // the host starts the manifest's providers with the app
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity activity = run(Robolectric.buildActivity(SplashActivity.class).setup());
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = run(Robolectric.buildActivity(classOf(next), next).setup());
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /** Runs the main thread for a while, as the app's timers and loads need. */
    private static Activity run(ActivityController<? extends Activity> controller) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
