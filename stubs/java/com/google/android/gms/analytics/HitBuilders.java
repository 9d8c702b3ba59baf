// Stand-in for Google Analytics (com.google.android.gms.analytics): hit maps, not Google's code.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builds hits as maps: "&t" is the hit type, "&ec"/"&ea"/"&el" an event's category/action/label. */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> map = new HashMap<String, String>();

        public EventBuilder() {
            map.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            map.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            map.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            map.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("&t", "screenview");
            return map;
        }
    }
}
