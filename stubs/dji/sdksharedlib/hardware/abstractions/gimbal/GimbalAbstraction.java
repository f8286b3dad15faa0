// Stand-in for the vendor SDK's missing GimbalAbstraction: the base of the gimbal abstractions.
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.error.DJIError;
import dji.common.gimbal.CapabilityKey;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.keysdk.GimbalKey;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.HardwareAbstraction;
import dji.sdksharedlib.metadata.CacheKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.StoreConfig;
import dji.thirdparty.eventbus.EventBus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Serves the keys of a gimbal ("Gimbal" component).
 *
 * Capabilities: initialize marks every CapabilityKey unsupported; setRange and setFlag then mark
 * what the gimbal supports, each publishing the whole map as "Capabilities". init runs initialize.
 *
 * Calibration: while started the abstraction receives the auto-calibration pushes; for each push
 * received from the aircraft it keeps and publishes "CalibrationProgress", "IsCalibrating"
 * (progress 1 to 99) and "IsCalibrationSuccessful" (progress 100). Parameters can be changed
 * except while the gimbal calibrates (canChangeParameters). destroy stops the pushes
 * (stopMonitoring) and clears the calibration state (reset).
 *
 * The smooth-track and controller settings (AdvancedParam): their firmware param names are not
 * known here, so setAdvancedParam and getAdvancedParam hand them to the device under the gimbal
 * key of the setting (DJISDKCache.toDevice). The plain getters and setters here are bound by no
 * key (GimbalSmoothTrackSettings binds its own) and fail with COMMON_UNSUPPORTED.
 */
public class GimbalAbstraction extends HardwareAbstraction {

    /**
     * The gimbal's advanced settings.
     */
    public enum AdvancedParam {
        SMOOTH_TRACK_PITCH_SPEED(GimbalKey.PITCH_SMOOTH_TRACK_SPEED),
        SMOOTH_TRACK_YAW_SPEED(GimbalKey.YAW_SMOOTH_TRACK_SPEED),
        SMOOTH_TRACK_PITCH_DEADBAND(GimbalKey.PITCH_SMOOTH_TRACK_DEADBAND),
        SMOOTH_TRACK_YAW_DEADBAND(GimbalKey.YAW_SMOOTH_TRACK_DEADBAND),
        SMOOTH_TRACK_PITCH_ACCEL(GimbalKey.PITCH_SMOOTH_TRACK_ACCELERATION),
        SMOOTH_TRACK_YAW_ACCEL(GimbalKey.YAW_SMOOTH_TRACK_ACCELERATION),
        CONTROLLER_PITCH_SMOOTH(GimbalKey.PITCH_CONTROLLER_SMOOTHING_FACTOR),
        CONTROLLER_YAW_SMOOTH(GimbalKey.YAW_CONTROLLER_SMOOTHING_FACTOR),
        CONTROLLER_PITCH_SPEED(GimbalKey.PITCH_CONTROLLER_SPEED_COEFFICIENT),
        CONTROLLER_YAW_SPEED(GimbalKey.YAW_CONTROLLER_SPEED_COEFFICIENT);

        /** The gimbal key of the setting (GimbalKey). */
        final String paramKey;

        AdvancedParam(String paramKey) {
            this.paramKey = paramKey;
        }
    }

    private final Map<CapabilityKey, DJIParamCapability> capabilities = new EnumMap<>(CapabilityKey.class);
    protected int progress;
    protected boolean isCalibrating;
    protected boolean isCalibrationSuccessful;

    @Override
    public void init(String component, int index, String subComponent, int subComponentIndex, StoreConfig store, CameraCallbacks.InitListener listener) {
        super.init(component, index, subComponent, subComponentIndex, store, listener);
        initialize();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void registerKeys() {
        registerKeyBindings(CacheKey.class, getClass());
    }

    /**
     * Marks every capability unsupported.
     */
    public void initialize() {
        synchronized (capabilities) {
            for (CapabilityKey key : CapabilityKey.values()) {
                capabilities.put(key, new DJIParamCapability(false));
            }
        }
    }

    /**
     * Marks key supported with values from min to max, and publishes the capabilities.
     */
    protected void setRange(CapabilityKey key, int min, int max) {
        setCapability(key, new DJIParamMinMaxCapability(true, min, max));
    }

    /**
     * Marks key supported or not, and publishes the capabilities.
     */
    protected void setFlag(CapabilityKey key, boolean supported) {
        setCapability(key, new DJIParamCapability(supported));
    }

    private void setCapability(CapabilityKey key, DJIParamCapability capability) {
        Map<CapabilityKey, DJIParamCapability> published;
        synchronized (capabilities) {
            capabilities.put(key, capability);
            published = new EnumMap<>(capabilities);
        }
        publish(published, "Capabilities");
    }

    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus push) {
        if (push.isGetted()) {
            this.progress = push.getProgress();
            this.isCalibrating = this.progress > 0 && this.progress < 100;
            this.isCalibrationSuccessful = this.progress == 100;
            publish(Integer.valueOf(this.progress), key("CalibrationProgress"));
            publish(Boolean.valueOf(this.isCalibrating), key("IsCalibrating"));
            publish(Boolean.valueOf(this.isCalibrationSuccessful), key("IsCalibrationSuccessful"));
        }
    }

    protected boolean canChangeParameters() {
        return !this.isCalibrating;
    }

    /**
     * Clears the calibration state.
     */
    protected void reset() {
        this.progress = 0;
        this.isCalibrating = false;
        this.isCalibrationSuccessful = false;
    }

    /**
     * Stops receiving the gimbal's pushes.
     */
    public void stopMonitoring() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void destroy() {
        stopMonitoring();
        reset();
        super.destroy();
    }

    protected ParamKey key(String paramKey) {
        return buildKey(paramKey);
    }

    protected void publish(Object value, ParamKey key) {
        notifyValueChange(value, key);
    }

    protected void publish(Object value, String paramKey) {
        notifyValueChangeByName(value, paramKey);
    }

    /**
     * Hands the setting to the device under its gimbal key (DJISDKCache.toDevice); the device's
     * answer reaches the callback.
     */
    protected void setAdvancedParam(int value, AdvancedParam param, CameraCallbacks.Callback callback) {
        DJISDKCache.getInstance().toDevice(key(param.paramKey), Integer.valueOf(value), null, callback);
    }

    /**
     * Asks the device for the setting under its gimbal key; its answer carries the value.
     */
    protected void getAdvancedParam(AdvancedParam param, CameraCallbacks.Callback callback) {
        DJISDKCache.getInstance().toDevice(key(param.paramKey), null, null, callback);
    }

    public void setPitchSmoothTrackSpeed(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setYawSmoothTrackSpeed(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setPitchSmoothTrackDeadband(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setYawSmoothTrackDeadband(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setPitchSmoothTrackAcceleration(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setYawSmoothTrackAcceleration(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setPitchControllerSmoothingFactor(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setYawControllerSmoothingFactor(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setPitchControllerSpeedCoefficient(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void setYawControllerSpeedCoefficient(int value, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getPitchSmoothTrackSpeed(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getYawSmoothTrackSpeed(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getPitchSmoothTrackDeadband(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getYawSmoothTrackDeadband(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getPitchSmoothTrackAcceleration(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getYawSmoothTrackAcceleration(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getPitchControllerSmoothingFactor(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getYawControllerSmoothingFactor(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getPitchControllerSpeedCoefficient(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    public void getYawControllerSpeedCoefficient(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    private static void unsupported(CameraCallbacks.Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
