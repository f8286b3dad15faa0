// Stand-in for the vendor SDK's missing FlightOrientationMode: the reference the aircraft's stick directions follow.
package dji.common.flightcontroller;

public enum FlightOrientationMode {
    /**
     * The SDK also has COURSE_LOCK and HOME_LOCK.
     */
    AIRCRAFT_HEADING(0),
    UNKNOWN(255);

    private final int value;

    FlightOrientationMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static FlightOrientationMode find(int value) {
        for (FlightOrientationMode constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
