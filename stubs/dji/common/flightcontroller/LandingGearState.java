// Stand-in for the vendor SDK's missing LandingGearState: the position of the landing gear.
package dji.common.flightcontroller;

public enum LandingGearState {
    /**
     * The SDK also has DEPLOYED and RETRACTED.
     */
    UNKNOWN(255);

    private final int value;

    LandingGearState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static LandingGearState find(int value) {
        for (LandingGearState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
