/*
 * Static helpers over the app's default SharedPreferences. Every call looks the store up again
 * from the given Context, so a value written with save can be read back anywhere through
 * getString, getBoolean or contains.
 */
package lib.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, Context context, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, Context context, boolean defaultValue) {
        // Reading a key that was saved with another type, for example one saved as a long, throws
        // ClassCastException instead of returning the default.
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean contains(String key, Context context) {
        return prefs(context).contains(key);
    }

    public static void save(String key, String value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void save(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
