/*
 * Wraps a ParamKey as a mission DJIKey; only dji.keysdk code can construct one.
 */
package dji.keysdk;

import android.support.annotation.NonNull;

import dji.sdksharedlib.metadata.ParamKey;

/**
 * Mission parameter keys
 */
public class MissionKey extends DJIKey {

    MissionKey(@NonNull ParamKey paramKey) {
        super(paramKey);
    }
}
