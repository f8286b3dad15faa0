// Stand-in for the vendor SDK's missing VisionLandingProtectionState: the vision check of the ground below a landing aircraft.
package dji.common.flightcontroller;

public enum VisionLandingProtectionState {
    UNKNOWN(255);

    private final int value;

    VisionLandingProtectionState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static VisionLandingProtectionState find(int value) {
        for (VisionLandingProtectionState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
