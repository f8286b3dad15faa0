// Stand-in for the vendor SDK's missing SdkParamManager: the flight-controller settings known by SDK names.
package dji.sdksharedlib.params.manager;

import dji.common.error.DJIError;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * Reads and writes the settings that have SDK names (such as "RoofAvoidance") through the
 * aircraft params behind them. Which param stands behind an SDK name is not known here, so no
 * name is supported: setValue and fetchValue fail with COMMON_UNSUPPORTED, and getParamInfo gives
 * null.
 */
public class SdkParamManager {
    private static final SdkParamManager INSTANCE = new SdkParamManager();

    private SdkParamManager() {
    }

    public static SdkParamManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(String name) {
        return false;
    }

    public void setValue(String name, Object value, CameraCallbacks.Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }

    public void fetchValue(String name, CameraCallbacks.Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }

    public ParamInfo getParamInfo(String name) {
        return null;
    }
}
