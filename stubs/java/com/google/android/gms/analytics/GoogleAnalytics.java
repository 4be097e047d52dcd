package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (play-services-analytics is not served): the members the app
 * calls, with trackers that log their hits instead of sending them.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker's settings (configResId) are not read: no hit leaves the device. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
