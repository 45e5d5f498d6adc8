// Stand-in for the analytics library (not served by any registry here): the analytics service.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class c_2 {
    private static c_2 instance;

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public j newTracker(String trackingId) {
        return new j(trackingId);
    }

    // Dispatch: nothing is sent anywhere here; the trackers keep their hits.
    public void d() {
        Log.i("Analytics", "dispatch");
    }
}
