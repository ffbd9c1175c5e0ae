/*
 * Stand-in for the unserved library com.google.android.gms:play-services-analytics-impl (Google
 * Analytics): a plain stand-in that lets the code run. A hit is logged with the screen name set
 * last, and nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private final String trackingId;
    private String screenName;
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        final Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey("&cd")) hit.put("&cd", screenName);
        Log.d(TAG, trackingId + (exceptionReporting ? " (exception reporting on) " : " ") + hit);
    }
}
