// Stand-in for the crash-reporting library (no registry serves it): keeps the keys and log lines it is given, sends nothing.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Crashlytics, nothing given here is ever reported.
 */
public class Crashlytics {

    private static final Map<String, String> KEYS = Collections.synchronizedMap(new HashMap<String, String>());
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Keeps the last value given for each key, as a crash report would carry it.
     */
    public static void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static void log(int priority, String tag, String message) {
        LOG.add(priority + "/" + tag + ": " + message);
    }

    public static void logException(Throwable throwable) {
        LOG.add(String.valueOf(throwable));
    }
}
