// Stand-in for Google Analytics (play-services-analytics), which no registry here serves:
// just what AnalyticsApplication calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // The tracker of the configuration resource (R.xml.global_tracker); the stand-in reads nothing from it.
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
