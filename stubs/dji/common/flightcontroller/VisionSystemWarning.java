// Stand-in for the vendor SDK's missing VisionSystemWarning: the alert level of the obstacle-sensing system.
package dji.common.flightcontroller;

public enum VisionSystemWarning {
    /**
     * The SDK also has SAFE and DANGEROUS.
     */
    INVALID(0),
    UNKNOWN(255);

    private final int value;

    VisionSystemWarning(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static VisionSystemWarning find(int value) {
        for (VisionSystemWarning constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
