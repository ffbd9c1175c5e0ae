/*
 * Stand-in for the unserved library com.google.android.gms:play-services-analytics-impl (Google
 * Analytics): a plain stand-in that lets the code run; builds the parameter map of a hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            final Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
