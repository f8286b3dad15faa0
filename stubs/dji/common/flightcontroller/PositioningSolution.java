// Stand-in for the vendor SDK's missing PositioningSolution: the kind of RTK positioning solution in use.
package dji.common.flightcontroller;

public enum PositioningSolution {
    /**
     * Only UNKNOWN; the SDK also has FIXED_POINT.
     */
    UNKNOWN(255);

    private final int value;

    PositioningSolution(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static PositioningSolution find(int value) {
        for (PositioningSolution constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
