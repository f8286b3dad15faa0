// Stand-in for the vendor SDK's missing MultiModeEnabledUtil: only the members that the SDK tree calls.
package dji.common.util;

import dji.common.error.DJIError;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * Multi-mode (the flight mode switch's extra positions) is a setting of the aircraft, which
 * reports it in its home push. No command to change it is known here, so this only checks it:
 * success when the latest push says it is open, COMMON_EXECUTION_FAILED otherwise (also before any
 * push has arrived). Answered at once, on the calling thread.
 */
public class MultiModeEnabledUtil {
    public static void setMultiModeEnabled(CameraCallbacks.Callback callback) {
        if (callback == null) {
            return;
        }
        if (DataOsdGetPushHome.getInstance().isMultipleModeOpen()) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
        }
    }
}
