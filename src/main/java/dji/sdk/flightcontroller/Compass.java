/*
 * Holds the compass readings and flags that other code in this package pushes in through the
 * package-private setters, and hands them back through the public getters. Starting and stopping
 * calibration does not change this state directly: both go as actions to the shared SDK cache.
 */
package dji.sdk.flightcontroller;

import android.support.annotation.Nullable;

import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.util.CommonCallbacks;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;

/**
 * Class for the compass on the aircraft.
 */
public class Compass
{
    private int maxNumberOfCompasses = 1;

    private float heading;
    void setHeading(float heading) {
        this.heading = heading;
    }

    public float getHeading() {
        return heading;
    }

    private CompassCalibrationState calibrationState;
    void setCalibrationState(CompassCalibrationState calibrationState) {
        this.calibrationState = calibrationState;

        // Execute the callback.
        if (null != this.calibrationStateCallback) {
            // Runs on every call, even when the state has not changed, and only after the field is
            // stored, so getCalibrationState() called inside the callback already returns the new
            // value.
            this.calibrationStateCallback.onUpdate(calibrationState);
        }
    }

    public CompassCalibrationState getCalibrationState() {
        return calibrationState;
    }

    private boolean isCalibrating;

    void setCalibration(boolean calibrating) {
        this.isCalibrating = calibrating;
    }

    public boolean isCalibrating() {
        return isCalibrating;
    }

    private boolean hasError;
    void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean hasError() {
        return hasError;
    }

    /**
     * May be null, which turns off the notices from setCalibrationState.
     */
    private CompassCalibrationState.Callback calibrationStateCallback;
    public void setCalibrationStateCallback(@Nullable CompassCalibrationState.Callback callback) {
        this.calibrationStateCallback = callback;
    }

    public void startCalibration(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Returns at once, and the outcome reaches the caller later through the wrapper built by
        // Util; the action is sent the same way whether or not a callback is given.
        DJISDKCache.getInstance().performAction(FlightKeys.createKey("CompassStartCalibration"), Util.getDefaultActionCallback(callback));
    }

    public void stopCalibration(@Nullable CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(FlightKeys.createKey("CompassStopCalibration"), Util.getDefaultActionCallback(callback));
    }
}
