// Stand-in for the vendor SDK's missing DJIGimbalError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Gimbal errors. Constants are compared by identity.
 */
public class DJIGimbalError extends DJIError {
    public static final DJIGimbalError COMMON_TIMEOUT = new DJIGimbalError("The execution timed out.");
    public static final DJIGimbalError COMMON_UNSUPPORTED = new DJIGimbalError("Not supported.");
    public static final DJIGimbalError CANNOT_SET_PARAMETERS_IN_THIS_STATE = new DJIGimbalError("The parameters cannot be set in the current state.");

    DJIGimbalError(String description) {
        super(description);
    }
}
