// Stand-in for the vendor SDK's missing CallbackUtils: only the members that the SDK tree calls.
package dji.common.util;

import dji.common.error.DJIError;
import dji.midware.data.config.P3.ErrorCode;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * Answers the callbacks of the hardware abstractions at once, on the calling thread. A null
 * callback is skipped. A failure reported without a cause carries COMMON_UNKNOWN.
 */
public class CallbackUtils {
    public static void onSuccess(CameraCallbacks.Callback callback, Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void onSuccess(CameraCallbacks.CompletionCallback callback, Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void onFailure(CameraCallbacks.Callback callback, DJIError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /**
     * The midware code is turned into its error through DJIError.getDJIError.
     */
    public static void onFailure(CameraCallbacks.Callback callback, ErrorCode code) {
        onFailure(callback, DJIError.getDJIError(code));
    }

    public static void onFailure(CameraCallbacks.Callback callback) {
        onFailure(callback, DJIError.COMMON_UNKNOWN);
    }

    public static void onFailure(CameraCallbacks.CompletionCallback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNKNOWN);
        }
    }
}
