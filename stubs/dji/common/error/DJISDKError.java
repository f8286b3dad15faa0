// Stand-in for the vendor SDK's missing DJISDKError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Errors of the SDK manager (registration and its server requests). Constants are compared by identity.
 */
public class DJISDKError extends DJIError {
    public static final DJISDKError COULD_NOT_CONNECT_TO_INTERNET = new DJISDKError("Could not connect to internet.");
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration succeeded.");

    DJISDKError(String description) {
        super(description);
    }
}
