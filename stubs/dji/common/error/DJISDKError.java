// Stand-in for the vendor SDK's missing DJISDKError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Errors of the SDK manager (registration and its server requests). Constants are compared by identity.
 */
public class DJISDKError extends DJIError {
    public static final DJISDKError COULD_NOT_CONNECT_TO_INTERNET = new DJISDKError("Could not connect to internet.");
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration succeeded.");
    public static final DJISDKError EMPTY_APP_KEY = new DJISDKError("The app key is empty.");
    public static final DJISDKError INVALID_APP_KEY = new DJISDKError("The app key is invalid.");
    public static final DJISDKError REGISTRATION_INVALID_UUID = new DJISDKError("The device identifier for registration is invalid.");
    public static final DJISDKError REGISTRATION_AESENCRYPT_ERROR = new DJISDKError("The registration request could not be encrypted.");
    public static final DJISDKError APP_KEY_PROHIBITED = new DJISDKError("The app key is prohibited.");
    public static final DJISDKError MAX_ACTIVATION_COUNT_REACHED = new DJISDKError("The app key has reached its maximum number of activations.");
    public static final DJISDKError SERVER_PARSE_FAILURE = new DJISDKError("The server could not parse the registration request.");
    public static final DJISDKError APP_KEY_NOT_EXIST = new DJISDKError("The app key does not exist.");
    public static final DJISDKError APP_KEY_INVALID_PLATFORM = new DJISDKError("The app key is not for this platform.");
    public static final DJISDKError SERVER_WRITE_FAILURE = new DJISDKError("The server could not store the registration.");
    public static final DJISDKError SERVER_DATA_ABNORMAL = new DJISDKError("The server returned abnormal data.");
    public static final DJISDKError BUNDLE_NOT_MATCH = new DJISDKError("The app key does not match the app's package name.");
    public static final DJISDKError APP_KEY_LEVEL_NOT_PERMITTED = new DJISDKError("The app key's level does not permit this.");
    public static final DJISDKError INVALID_METADATA = new DJISDKError("The registration metadata is invalid.");
    public static final DJISDKError HTTP_TIMEOUT = new DJISDKError("The server did not answer in time.");
    public static final DJISDKError DEVICE_NOT_FOUND = new DJISDKError("The device is not found.");

    DJISDKError(String description) {
        super(description);
    }
}
