/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics here): an event hit as a map.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> mHit = new LinkedHashMap<String, String>();

        public EventBuilder setCategory(String category) {
            // Plain key here, unlike the library builder, which uses an Analytics parameter key.
            mHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mHit);
        }
    }
}
