// Stand-in for the vendor SDK's missing IMUState: the state of the aircraft's IMUs and of their calibration.
package dji.common.flightcontroller.imu;

import java.util.EnumSet;
import java.util.Set;

import dji.common.flightcontroller.CalibrationOrientation;

/**
 * This stub has no getters for index, connection, sensor states or calibration progress and state,
 * unlike the SDK's IMUState.
 */
public class IMUState {
    /**
     * Number of sides in a multi-side calibration; side n is bit n of the side masks.
     */
    private static final int CALIBRATION_SIDE_COUNT = 6;

    private int index;
    private boolean isConnected;
    private SensorState gyroscopeState;
    private SensorState accelerometerState;
    private int calibrationProgress;
    private CalibrationState calibrationState;
    private boolean multiSideCalibrationType;
    private final IMUState[] subIMUState;
    private final boolean[] needCalibrationSide = new boolean[CALIBRATION_SIDE_COUNT];
    private final boolean[] finishCalibrationSide = new boolean[CALIBRATION_SIDE_COUNT];
    private final MultipleOrientationCalibrationHint multipleOrientationCalibrationHint = new MultipleOrientationCalibrationHint();

    /**
     * With more than one IMU there is one sub-state per IMU; with one IMU (or none) there are no
     * sub-states and getSubIMUState() returns null.
     */
    public IMUState(int imuCount) {
        if (imuCount > 1) {
            subIMUState = new IMUState[imuCount];
            for (int i = 0; i < imuCount; i++) {
                subIMUState[i] = new IMUState(0);
            }
        } else {
            subIMUState = null;
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setGyroscopeState(SensorState gyroscopeState) {
        this.gyroscopeState = gyroscopeState;
    }

    public void setAccelerometerState(SensorState accelerometerState) {
        this.accelerometerState = accelerometerState;
    }

    public void setCalibrationProgress(int calibrationProgress) {
        this.calibrationProgress = calibrationProgress;
    }

    public void setCalibrationState(CalibrationState calibrationState) {
        this.calibrationState = calibrationState;
    }

    public void setMultiSideCalibrationType(boolean multiSideCalibrationType) {
        this.multiSideCalibrationType = multiSideCalibrationType;
    }

    public IMUState[] getSubIMUState() {
        return subIMUState;
    }

    public boolean[] getNeedCalibrationSide() {
        return needCalibrationSide;
    }

    public boolean[] getFinishCalibrationSide() {
        return finishCalibrationSide;
    }

    public MultipleOrientationCalibrationHint getMultipleOrientationCalibrationHint() {
        return multipleOrientationCalibrationHint;
    }

    /**
     * The sides still to calibrate and the sides already calibrated in a multi-side calibration.
     */
    public static class MultipleOrientationCalibrationHint {
        private final Set<CalibrationOrientation> orientationsToCalibrate = EnumSet.noneOf(CalibrationOrientation.class);
        private final Set<CalibrationOrientation> orientationsCalibrated = EnumSet.noneOf(CalibrationOrientation.class);

        public Set<CalibrationOrientation> getOrientationsToCalibrate() {
            return orientationsToCalibrate;
        }

        public Set<CalibrationOrientation> getOrientationsCalibrated() {
            return orientationsCalibrated;
        }
    }

    public interface Callback {
        void onUpdate(IMUState state);
    }
}
