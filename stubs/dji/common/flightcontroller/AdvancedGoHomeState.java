// Stand-in for the vendor SDK's missing AdvancedGoHomeState: the state of the vision-assisted go-home.
package dji.common.flightcontroller;

public enum AdvancedGoHomeState {
    NONE(0),
    UNKNOWN(255);

    private final int value;

    AdvancedGoHomeState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static AdvancedGoHomeState find(int value) {
        for (AdvancedGoHomeState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
