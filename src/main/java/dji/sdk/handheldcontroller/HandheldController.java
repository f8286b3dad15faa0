/*
 * Abstract base for a handheld controller component that ties an instance to the default EventBus
 * and to the shared SDK cache singleton. The constructor registers the instance on the bus and
 * Destroy unregisters it. While registered, power status pushes reach onEventBackgroundThread and
 * are mapped to a PowerMode for the stored power-mode callback. Setting that callback replays the
 * latest pushed status at once. The firmware version comes from a version request to a fixed
 * device type, while LED, power mode and stick-gimbal control are left to subclasses, which also
 * use the stored hardware-state callback.
 */
package dji.sdk.handheldcontroller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIBatteryError;
import dji.common.handheld.HardwareState;
import dji.common.handheld.LEDCommand;
import dji.common.handheld.PowerMode;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.MidwareCallback;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataOsdGetPushPowerStatus;
import dji.sdk.base.BaseComponent;
import dji.sdksharedlib.DJISDKCache;
import dji.thirdparty.eventbus.EventBus;

public abstract class HandheldController extends BaseComponent {
    protected static final String COMPONENT = "HandheldController";
    protected static final int COMPONENT_INDEX = 0;
    protected DJISDKCache cache = null;
    protected HardwareState.Callback hardwareStateCallback = null;
    protected PowerMode.Callback powerModeCallback;

    public HandheldController() {
        // The guard keeps the same instance from being registered on the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Subclasses read and write their parameter keys through this shared cache instance.
        cache = DJISDKCache.getInstance();
    }

    /**
     * Until this runs, the bus keeps delivering power pushes to this instance.
     */
    public void Destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void controlLEDWithCommand(@NonNull LEDCommand lEDCommand, @Nullable CommonCallbacks.CompletionCallback callback);

    @Override
    public void getFirmwareVersion(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        final DataCommonGetVersion dcgv = new DataCommonGetVersion();
        // The request is aimed at the DM368_G device type, and its reply holds the version fields
        // read in onSuccess.
        dcgv.setDeviceType(DeviceType.DM368_G);
        dcgv.start(new MidwareCallback() {
            @Override
            public void onSuccess(Object t) {
                String firmVer = dcgv.getFirmVer(".");
                CallbackDispatcher.dispatch(callback, firmVer);
            }

            @Override
            public void onFailure(MidwareError e) {
                // The midware error is converted to an SDK error before dispatch; with no callback
                // the failure is simply dropped.
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, DJIBatteryError.getDJIError(e));
                }
            }
        });
    }

    public abstract void getStickGimbalControlEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith);

    // Receives power status pushes from the EventBus and forwards them to the power mode callback.
    public void onEventBackgroundThread(DataOsdGetPushPowerStatus data) {
        // Pushes that arrive before a callback is set are dropped; setPowerModeCallback replays
        // the latest one when a callback is registered.
        if (powerModeCallback != null) {
            // The power-off flag wins over the status code, so a powered-off push always reports
            // OFF whatever getPowerStatus holds.
            if (!data.getIsPowerOff()) {
                powerModeCallback.onUpdate(PowerMode.find(data.getPowerStatus()));
            } else {
                powerModeCallback.onUpdate(PowerMode.OFF);
            }
        }
    }

    /**
     * Passing null clears the callback; subclasses override this to start or stop their own
     * listeners.
     */
    public void setHardwareStateCallback(@Nullable HardwareState.Callback callback) {
        hardwareStateCallback = callback;
    }

    public abstract void setPowerMode(@NonNull PowerMode powerMode, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public void setPowerModeCallback(@NonNull PowerMode.Callback callback) {
        // A null argument is ignored and the previous callback is kept. A non-null one replaces it
        // and gets the current status from the push singleton right away, without waiting for the
        // next push.
        if (callback != null) {
            powerModeCallback = callback;
            onEventBackgroundThread(DataOsdGetPushPowerStatus.getInstance());
        }
    }

    public abstract void setStickGimbalControlEnabled(boolean z, @Nullable CommonCallbacks.CompletionCallback completionCallback);
}
