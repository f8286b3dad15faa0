/*
 * Stores and reads analytics values by key in one private Android SharedPreferences file, held in
 * static state. init must run first; until then every put is silently ignored and every get
 * returns its default (0, 0L, false or the empty string). A missing key yields the same defaults.
 */
package dji.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsPreferences {
    private static final boolean DEFAULT_BOOLEAN = false;
    private static final Integer DEFAULT_INTEGER = Integer.valueOf(0);
    private static final long DEFAULT_LONG = 0;
    private static final String DEFAULT_STRING = "";
    private static final String PREFS_NAME = "dji.internal.analytics";
    /**
     * Each put replaces this, so it holds only the most recent editor. apply updates memory at
     * once and writes to disk in the background.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * value is unboxed, so a null value throws NullPointerException; the same holds for putLong
     * and putBoolean.
     */
    public static void putInteger(String key, Integer value) {
        if (prefs != null) {
            editor = prefs.edit();
            editor.putInt(key, value.intValue());
            editor.apply();
        }
    }

    public static void putLong(String key, Long value) {
        if (prefs != null) {
            editor = prefs.edit();
            editor.putLong(key, value.longValue());
            editor.apply();
        }
    }

    public static void putBoolean(String key, Boolean value) {
        if (prefs != null) {
            editor = prefs.edit();
            editor.putBoolean(key, value.booleanValue());
            editor.apply();
        }
    }

    public static void putString(String key, String value) {
        if (prefs != null) {
            editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static Integer getInteger(String key) {
        if (prefs != null) {
            return Integer.valueOf(prefs.getInt(key, DEFAULT_INTEGER.intValue()));
        }
        return DEFAULT_INTEGER;
    }

    public static Long getLong(String key) {
        if (prefs != null) {
            return Long.valueOf(prefs.getLong(key, 0));
        }
        return Long.valueOf(0);
    }

    public static boolean getBoolean(String key) {
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }
        return false;
    }

    public static String getString(String key) {
        if (prefs != null) {
            return prefs.getString(key, "");
        }
        return "";
    }

    /**
     * Lets callers tell a stored default, such as 0, from a key that was never written.
     */
    public static boolean contains(String key) {
        if (prefs != null) {
            return prefs.contains(key);
        }
        return false;
    }
}
