/*
 * Narrows yaw adjustment to -15..15 on top of the pitch limits and enables the pitch range
 * extension flag. Each auto-calibration push becomes published progress, calibrating and success
 * values, with progress and both flags cached in inherited fields.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.gimbal.CapabilityKey;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.sdksharedlib.hardware.abstractions.HardwareAbstraction;
import dji.sdksharedlib.store.CacheStore;

public class GimbalYawCalibration extends GimbalPitchLimits {
    @Override
    public void initialize() {
        super.initialize();
        // Set after super.initialize, so this yaw range comes after any earlier one in the chain.
        setRange(CapabilityKey.ADJUST_YAW, -15, 15);
        setFlag(CapabilityKey.PITCH_RANGE_EXTENSION, true);
    }

    @Override
    public void start(String str, int i, CacheStore cacheStore, HardwareAbstraction.Listener listener) {
        super.start(str, i, cacheStore, listener);
        // The base start already ran initialize before its own start, so this call reapplies the
        // ranges and flag after start.
        initialize();
    }

    @Override
    protected void reset() {
        super.reset();
    }

    /**
     * Unlike GimbalAutoCalibration, there is no received check, so every push is published.
     */
    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus dataGimbalGetPushAutoCalibrationStatus) {
        boolean done = true;
        this.progress = dataGimbalGetPushAutoCalibrationStatus.getProgress();
        boolean calibrating = this.progress > 0 && this.progress < 100;
        this.isCalibrating = calibrating;
        // done is always true, so success equals progress == 100. A progress of 100 gives
        // calibrating false and success true, and 0 gives both false.
        this.isCalibrationSuccessful = this.progress != 100 ? false : done;
        publish(Integer.valueOf(this.progress), key("CalibrationProgress"));
        publish(Boolean.valueOf(this.isCalibrating), key("IsCalibrating"));
        publish(Boolean.valueOf(this.isCalibrationSuccessful), key("IsCalibrationSuccessful"));
    }
}
