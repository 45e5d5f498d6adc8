// Stand-in for the analytics library: a tracker, which keeps and logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class j {
    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    j(String trackingId) {
        this.trackingId = trackingId;
    }

    public void f(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        hits.add(sent);
        Log.i("Analytics", trackingId + " " + sent);
    }
}
