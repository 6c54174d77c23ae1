/*
 * Stand-in for Google Analytics for Android's Tracker (com.google.android.gms.analytics), which
 * no registry serves: own code written from this project's callers. Keeps its property id, the
 * current screen name and the hits given to it in memory; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String strTrackingId;
    private String strScreenName;
    private final List<Map<String, String>> arrHits = new ArrayList<>();

    Tracker(String strTrackingId) {
        this.strTrackingId = strTrackingId;
    }

    public String getTrackingId() {
        return strTrackingId;
    }

    public void setScreenName(String strScreenName) {
        this.strScreenName = strScreenName;
    }

    public String getScreenName() {
        return strScreenName;
    }

    /** Records one hit. */
    public synchronized void send(Map<String, String> mapParams) {
        arrHits.add(new HashMap<>(mapParams));
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(arrHits);
    }
}
