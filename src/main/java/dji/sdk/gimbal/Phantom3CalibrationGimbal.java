/*
 * Gimbal that derives calibration state from the pushed progress value, rebuilds gimbalState and
 * posts it to stateCallback.
 */
package dji.sdk.gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;

public class Phantom3CalibrationGimbal extends Phantom3Gimbal {
    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus event) {
        this.calibrationProgress = event.getProgress();
        // Calibrating only while progress is strictly between 0 and 100. For example, 40 means
        // calibrating, 100 means successful and no longer calibrating, and 0 means neither.
        this.autoCalibrating = (this.calibrationProgress <= 0 || this.calibrationProgress >= 100) ? false : true;
        this.calibrationSuccessful = this.calibrationProgress == 100;
        this.gimbalState = this.stateBuilder.calibrationProgress(this.calibrationProgress).isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.autoCalibrating).build();
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.onUpdate(gimbalState);
                }
            }
        });
    }
}
