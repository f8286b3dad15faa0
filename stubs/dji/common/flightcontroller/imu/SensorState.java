// Stand-in for the vendor SDK's missing SensorState: the state of one IMU sensor (gyroscope or accelerometer).
package dji.common.flightcontroller.imu;

public enum SensorState {
    DISCONNECTED(0),
    CALIBRATING(1),
    WARMING_UP(2),
    DATA_EXCEPTION(3),
    NORMAL_BIAS(4),
    UNKNOWN(255);

    private final int value;

    SensorState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static SensorState find(int value) {
        for (SensorState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
