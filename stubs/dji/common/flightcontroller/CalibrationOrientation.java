// Stand-in for the vendor SDK's missing CalibrationOrientation: one side of the aircraft in a multi-side IMU calibration (side n is bit n of the side masks).
package dji.common.flightcontroller;

public enum CalibrationOrientation {
    SIDE_0(0),
    SIDE_1(1),
    SIDE_2(2),
    SIDE_3(3),
    SIDE_4(4),
    SIDE_5(5),
    UNKNOWN(255);

    private final int value;

    CalibrationOrientation(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static CalibrationOrientation find(int value) {
        for (CalibrationOrientation constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
