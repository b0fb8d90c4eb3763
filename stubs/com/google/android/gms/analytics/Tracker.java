/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics here): send logs the hit.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.d(GoogleAnalytics.TAG, mTrackingId + " hit: " + hit);
    }
}
