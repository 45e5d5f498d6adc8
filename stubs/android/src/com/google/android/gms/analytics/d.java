// Stand-in for the analytics library: the event hit builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {
    private final Map<String, String> hit = new HashMap<>();

    public d() {
        hit.put("type", "event");
    }

    public d b(String category) {
        hit.put("category", category);
        return this;
    }

    public d a(String action) {
        hit.put("action", action);
        return this;
    }

    public d c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
