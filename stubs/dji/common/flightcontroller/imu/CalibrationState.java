// Stand-in for the vendor SDK's missing CalibrationState: the state of an IMU calibration.
package dji.common.flightcontroller.imu;

public enum CalibrationState {
    CALIBRATING(1),
    UNKNOWN(255);

    private final int value;

    CalibrationState(int value) {
        this.value = value;
    }

    /**
     * Converts the calibration status read from the flight-controller parameters; a status
     * without a constant gives UNKNOWN.
     */
    public static CalibrationState convertIMUCalibrationStatus(int status) {
        for (CalibrationState state : values()) {
            if (state.value == status) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
