package com.fenvara.GroundStation.utils.log;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that hands messages from info level up to the crash reporter, and the throwables of
 * errors as non-fatal reports.
 */
public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // VERBOSE and DEBUG are dropped; INFO, WARN, ERROR and ASSERT pass.
        if (priority < Log.INFO) {
            return;
        }
        Crashlytics.log(priority, tag, message);
        // A throwable below ERROR is not sent as a report of its own.
        if (t != null && priority >= Log.ERROR) {
            Crashlytics.logException(t);
        }
    }
}
