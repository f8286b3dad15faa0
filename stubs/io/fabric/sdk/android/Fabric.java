// Stand-in for the crash-reporting service's start-up library (no registry serves it): keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private final Crashlytics[] mKits;

    private Fabric(Crashlytics[] kits) {
        mKits = kits;
    }

    /**
     * Starts no kit and returns a new instance on each call, unlike Fabric, whose with initializes
     * the kits once.
     */
    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric(kits);
    }
}
