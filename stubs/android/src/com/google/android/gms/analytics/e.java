// Stand-in for the analytics library: the exception hit builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {
    private final Map<String, String> hit = new HashMap<>();

    public e() {
        hit.put("type", "exception");
    }

    public e a(String description) {
        hit.put("description", description);
        return this;
    }

    public e a(boolean fatal) {
        hit.put("fatal", String.valueOf(fatal));
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
