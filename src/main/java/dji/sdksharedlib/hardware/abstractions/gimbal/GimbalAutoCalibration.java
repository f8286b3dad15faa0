/*
 * Turns auto-calibration progress pushes into three published values: the raw progress, whether
 * calibration is running and whether it succeeded. The two flags are kept in inherited fields.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;

public class GimbalAutoCalibration extends GimbalComponent {
    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void reset() {
        super.reset();
    }

    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus pushAutoCalibrationStatus) {
        // Pushes not yet marked as received are ignored, so nothing is published or changed.
        if (pushAutoCalibrationStatus.isGetted()) {
            int i = pushAutoCalibrationStatus.getProgress();
            // Only 1 to 99 counts as calibrating. At 0 neither flag is set, at 100 success is set,
            // and 40 gives calibrating true and success false.
            this.isCalibrating = i > 0 && i < 100;
            this.isCalibrationSuccessful = i == 100;
            publish(Integer.valueOf(i), key("CalibrationProgress"));
            publish(Boolean.valueOf(this.isCalibrating), key("IsCalibrating"));
            publish(Boolean.valueOf(this.isCalibrationSuccessful), key("IsCalibrationSuccessful"));
        }
    }
}
