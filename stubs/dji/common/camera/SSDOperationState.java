// Stand-in for the vendor SDK's missing SSDOperationState: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * SSD operation state, looked up from the pushed disk status code. Value 255 is outside the
 * one-byte codes and marks UNKNOWN, which find() returns when no constant matches.
 */
public enum SSDOperationState {
    NOT_FOUND(0),
    UNKNOWN(255);

    private final int value;

    SSDOperationState(int value) {
        this.value = value;
    }

    /**
     * Codes other than 0 give UNKNOWN here; the SDK names more states.
     */
    public static SSDOperationState find(int value) {
        for (SSDOperationState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
