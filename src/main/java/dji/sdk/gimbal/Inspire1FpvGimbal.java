/*
 * Handles an aircraft gimbal whose calibration state is worked out from the pushed progress alone,
 * with each rebuilt state posted to stateCallback. Parameter pushes flagged as coming from an FPV
 * gimbal are dropped, and all other pushes go on to the parent handler.
 */
package dji.sdk.gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushParams;

public class Inspire1FpvGimbal extends Inspire1Gimbal {
    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus event) {
        this.calibrationProgress = event.getProgress();
        // Calibrating only while progress is strictly between 0 and 100. So 50 means calibrating
        // and not yet successful, 100 means done and successful, and 0 means neither.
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

    @Override
    public void onEventBackgroundThread(DataGimbalGetPushParams event){
        // A null event still reaches the parent; only non-null FPV pushes are dropped.
        if(event == null || !event.isFpvGimbal())
            super.onEventBackgroundThread(event);
    }
}
