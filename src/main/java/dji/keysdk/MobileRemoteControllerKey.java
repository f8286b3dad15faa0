/*
 * Wraps a ParamKey as a mobile remote controller DJIKey, constructible only from dji.keysdk code.
 */
package dji.keysdk;

import android.support.annotation.NonNull;

import dji.sdksharedlib.metadata.ParamKey;

/**
 * Mobile Remote Controller params keys
 */
public class MobileRemoteControllerKey extends DJIKey {

    MobileRemoteControllerKey(@NonNull ParamKey paramKey) {
        super(paramKey);
    }
}
