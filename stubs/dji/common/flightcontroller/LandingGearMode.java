// Stand-in for the vendor SDK's missing LandingGearMode: how the landing gear is operated.
package dji.common.flightcontroller;

public enum LandingGearMode {
    AUTO(0),
    UNKNOWN(255);

    private final int value;

    LandingGearMode(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static LandingGearMode find(int value) {
        for (LandingGearMode constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
