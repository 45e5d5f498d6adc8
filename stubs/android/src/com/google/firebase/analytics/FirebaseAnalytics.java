// Stand-in for Firebase Analytics (its served builds need a newer Play services base than the
// analytics library here, and androidx): keeps and logs each event.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(name);
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
