/*
 * Gives the app a single analytics tracker, built lazily from the global_tracker configuration and
 * handed to every later caller.
 */
package com.velledex.lawaapp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    // The one tracker of the app, made on first use.
    synchronized public Tracker getDefaultTracker() {
        // synchronized keeps two threads from each building a tracker on first use.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
