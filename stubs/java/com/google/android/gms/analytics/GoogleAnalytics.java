/*
 * Stand-in for Google Analytics for Android's GoogleAnalytics (com.google.android.gms.analytics),
 * which no registry serves: own code written from this project's callers. Hands out trackers;
 * nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics oInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (oInstance == null) oInstance = new GoogleAnalytics();
        return oInstance;
    }

    /** A new tracker for the given property id. */
    public Tracker newTracker(String strTrackingId) {
        return new Tracker(strTrackingId);
    }
}
