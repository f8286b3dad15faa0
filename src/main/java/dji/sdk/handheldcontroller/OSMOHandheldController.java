/*
 * Concrete handheld controller that performs each operation asynchronously through the shared
 * parameter cache. LED commands run as an action, power mode and the stick-gimbal flag are written
 * as values, and the serial number and stick-gimbal flag are read back. Every method turns the
 * cache's success or failure callback into a dispatch to the caller's completion callback. On
 * setters and actions a null error stands for success. Connection state is read from a global
 * connectivity flag instead of a request.
 */
package dji.sdk.handheldcontroller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.handheld.LEDCommand;
import dji.common.handheld.PowerMode;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class OSMOHandheldController extends HandheldController {

    @Override
    public void controlLEDWithCommand(@NonNull LEDCommand command, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // The command is passed as the action argument after the callback, under the key KeyHelper
        // builds for "LEDCommand".
        DJISDKCache.getInstance().performAction(KeyHelper.getHandheldControllerKey("LEDCommand"), new DJIActionCallback() {
            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }

            @Override
            public void onSuccess() {
                // A null error tells the caller the action succeeded.
                CallbackDispatcher.dispatch(callback, null);
            }
        }, command);
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag, so the answer is immediate and reflects whatever the connectivity
        // tracking last stored.
        return ConnectivityUtil.isHandHeldConnected;
    }

    @Override
    public void getSerialNumber(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // The key uses component "HandheldController" and index 0, the same values the base class
        // holds in COMPONENT and COMPONENT_INDEX.
        ParamKey key = new ParamKey.ParamKeyBuilder().component("HandheldController").index(0).param("SerialNumber").build();
        this.cache.getValue(key, new DJIGetCallback() {
            @Override
            public void onFails(DJIError error) {
                // The cache's own error is discarded, so callers see PARAMETERS_GET_FAILED for
                // both a failed read and a null value.
                CallbackDispatcher.dispatch(callback, DJICameraError.PARAMETERS_GET_FAILED);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                if (value != null) {
                    // The cast assumes the cached data is a String; any other type throws
                    // ClassCastException on the callback thread.
                    CallbackDispatcher.dispatch(callback, (String) value.getData());
                } else {
                    CallbackDispatcher.dispatch(callback, DJICameraError.PARAMETERS_GET_FAILED);
                }
            }
        });
    }

    @Override
    public void setPowerMode(@NonNull PowerMode powerMode, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // The key has the same component and index as the serial-number key, with param
        // "PowerMode".
        ParamKey key = new ParamKey.ParamKeyBuilder().component("HandheldController").index(0).param("PowerMode").build();
        // The enum is stored as given, and the cache's error is forwarded unchanged on failure.
        this.cache.setValue(key, powerMode, new DJISetCallback() {
            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }
        });
    }

    @Override
    public void setStickGimbalControlEnabled(boolean enabled, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Unlike setPowerMode, this write goes through a KeyHelper-built key for
        // "StickGimbalControlEnabled" with the boolean autoboxed.
        DJISDKCache.getInstance().setValue(KeyHelper.getHandheldControllerKey("StickGimbalControlEnabled"), enabled, new DJISetCallback() {
            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }
        });
    }

    @Override
    public void getStickGimbalControlEnabled(@NonNull final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        // The read is addressed by parameter name alone through ExtensionUtil, not by a ParamKey
        // built here.
        ExtensionUtil.getValue("StickGimbalControlEnabled", new DJIGetCallback() {
            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                // A missing value or missing data becomes COMMON_UNDEFINED, so on success the
                // caller always receives a non-null Boolean.
                if (value == null || value.getData() == null) {
                    CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNDEFINED);
                } else {
                    CallbackDispatcher.dispatch(callback, (Boolean) value.getData());
                }
            }
        });
    }
}
