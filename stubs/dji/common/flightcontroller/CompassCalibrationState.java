// Stand-in for the vendor SDK's missing CompassCalibrationState: the step of a compass calibration.
package dji.common.flightcontroller;

public enum CompassCalibrationState {
    NOT_CALIBRATING(0),
    VERTICAL(1),
    SUCCESSFUL(2),
    UNKNOWN(255);

    private final int value;

    CompassCalibrationState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static CompassCalibrationState find(int value) {
        for (CompassCalibrationState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }

    public interface Callback {
        void onUpdate(CompassCalibrationState state);
    }
}
