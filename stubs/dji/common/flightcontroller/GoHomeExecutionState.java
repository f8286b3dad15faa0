// Stand-in for the vendor SDK's missing GoHomeExecutionState: the stage of a go-home the aircraft is in.
package dji.common.flightcontroller;

/**
 * find() takes the go-home status code of the common push; GO_UP_TO_HEIGHT has the code of its
 * ASCENDING status.
 */
public enum GoHomeExecutionState {
    GO_UP_TO_HEIGHT(0),
    NOT_EXECUTING(1),
    AUTO_FLY_TO_HOME_POINT(2),
    GO_DOWN_TO_GROUND(3),
    COMPLETED(4),
    UNKNOWN(255);

    private final int value;

    GoHomeExecutionState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static GoHomeExecutionState find(int value) {
        for (GoHomeExecutionState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
