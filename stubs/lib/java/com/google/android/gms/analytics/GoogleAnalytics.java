/*
 * Stand-in for the unserved library com.google.android.gms:play-services-analytics-impl (Google
 * Analytics): a plain stand-in that lets the code run. It sends nothing anywhere; trackers only
 * log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
