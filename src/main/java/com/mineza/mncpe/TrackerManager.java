package com.mineza.mncpe;

import android.content.Context;

import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.j;

import java.util.EnumMap;

// Keeps one analytics tracker per target.
public class TrackerManager {

    public enum Target {
        APP
    }

    private static TrackerManager instance;

    private final Context context;
    private final EnumMap<Target, j> trackers = new EnumMap<>(Target.class);

    private TrackerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TrackerManager(context);
        }
    }

    public static synchronized TrackerManager getInstance() {
        return instance;
    }

    public synchronized j get(Target target) {
        j tracker = trackers.get(target);
        if (tracker == null) {
            tracker = c_2.a(context).newTracker(context.getPackageName() + "." + target.name());
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
