/*
 * Lazily creates and caches one analytics tracker per Target behind a singleton. initialize must
 * run first, or getInstance returns null.
 */
package com.mineza.mncpe;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;

// Keeps one analytics tracker per target.
public class TrackerManager {

    public enum Target {
        APP
    }

    private static TrackerManager instance;

    private final Context context;
    private final EnumMap<Target, Tracker> trackers = new EnumMap<>(Target.class);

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

    /**
     * Synchronized, so two threads asking for the same target at once cannot both create a
     * tracker.
     */
    public synchronized Tracker get(Target target) {
        Tracker tracker = trackers.get(target);
        if (tracker == null) {
            // The tracker id is the package name plus the target's name; for example, package a.b
            // with APP gives a.b.APP.
            tracker = GoogleAnalytics.getInstance(context).newTracker(context.getPackageName() + "." + target.name());
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
