// Stand-in for the vendor SDK's missing DJIRemoteControllerError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Remote controller errors. Constants are compared by identity.
 */
public class DJIRemoteControllerError extends DJIError {
    public static final DJIRemoteControllerError COMMON_EXECUTION_FAILED = new DJIRemoteControllerError("The execution could not be completed.");
    public static final DJIRemoteControllerError COMMON_PARAM_ILLEGAL = new DJIRemoteControllerError("A parameter is invalid.");
    public static final DJIRemoteControllerError COMMON_UNSUPPORTED = new DJIRemoteControllerError("Not supported.");
    public static final DJIRemoteControllerError UNABLE_TO_GET_FIRMWARE_VERSION = new DJIRemoteControllerError("The firmware version could not be read.");

    DJIRemoteControllerError(String description) {
        super(description);
    }
}
