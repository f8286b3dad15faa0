// Stand-in for the vendor SDK's missing GPSSignalLevel: GPS signal strength, level 0 (none) to 5 (strongest).
package dji.common.flightcontroller;

public enum GPSSignalLevel {
    LEVEL_0(0),
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3),
    LEVEL_4(4),
    LEVEL_5(5),
    UNKNOWN(255);

    private final int value;

    GPSSignalLevel(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static GPSSignalLevel find(int value) {
        for (GPSSignalLevel constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
