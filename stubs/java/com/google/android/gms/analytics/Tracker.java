/*
 * Stand-in for Google Analytics for Android's Tracker (com.google.android.gms.analytics), which
 * no registry serves: own code written from this project's callers. Takes the screen name and
 * the hits given to it; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker(String strTrackingId) {
    }

    public void setScreenName(String strScreenName) {
    }

    /** Takes one hit; nothing is sent. */
    public void send(Map<String, String> mapParams) {
    }
}
