// Stand-in for the vendor SDK's missing CallbackUtils: only the members that the SDK tree calls.
package dji.common.util;

import dji.common.error.DJIError;
import dji.midware.callback.DJIDataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.config.P3.ResultCode;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.listener.DJISetCallback;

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

    public static void onSuccess(CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public static void onFailure(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    /**
     * A null error is a success.
     */
    public static void onResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    public static <T> void onSuccess(CommonCallbacks.CompletionCallbackWith<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void onFailure(CommonCallbacks.CompletionCallbackWith<?> callback, DJIError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /**
     * The midware code is turned into its error through DJIError.getDJIError.
     */
    public static void onFailure(CommonCallbacks.CompletionCallbackWith<?> callback, ErrorCode code) {
        onFailure(callback, DJIError.getDJIError(code));
    }

    /**
     * A cache setter's callback that reports to the completion callback.
     */
    public static DJISetCallback getSetCallback(final CommonCallbacks.CompletionCallback callback) {
        return new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackUtils.onSuccess(callback);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        };
    }

    /** The callback of a request handed to the device (DJISDKCache.toDevice); the value answered is dropped. */
    public static CameraCallbacks.Callback getDeviceCallback(final CommonCallbacks.CompletionCallback callback) {
        return new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object value) {
                CallbackUtils.onSuccess(callback);
            }

            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        };
    }

    /** Answers the completion callback with the outcome of a data packet. */
    public static DJIDataCallback getDJIDataCallback(final CommonCallbacks.CompletionCallback callback) {
        return new DJIDataCallback() {
            @Override
            public void onSuccess(Object model) {
                onResult(callback, null);
            }

            @Override
            public void onFailure(ResultCode error) {
                onResult(callback, DJIError.getDJIError(error));
            }
        };
    }

    /** Answers the setter callback with the outcome of a data packet; a success carries no value. */
    public static DJIDataCallback getSetterDJIDataCallback(final CameraCallbacks.SetterCallback callback) {
        return new DJIDataCallback() {
            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void onFailure(ResultCode error) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(error));
            }
        };
    }
}
