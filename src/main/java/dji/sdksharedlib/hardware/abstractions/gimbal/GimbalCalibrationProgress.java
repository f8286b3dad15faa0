/*
 * A GimbalYawCalibration variant that publishes only the progress value from each auto-calibration
 * push. It leaves isCalibrating and isCalibrationSuccessful untouched and publishes neither flag.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.sdksharedlib.hardware.abstractions.HardwareAbstraction;
import dji.sdksharedlib.store.CacheStore;

public class GimbalCalibrationProgress extends GimbalYawCalibration {
    @Override
    public void start(String str, int i, CacheStore cacheStore, HardwareAbstraction.Listener listener) {
        // Delegating to GimbalYawCalibration.start means initialize runs both before and after the
        // base start.
        super.start(str, i, cacheStore, listener);
    }

    @Override
    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus dataGimbalGetPushAutoCalibrationStatus) {
        publish(Integer.valueOf(dataGimbalGetPushAutoCalibrationStatus.getProgress()), key("CalibrationProgress"));
    }
}
