// Stand-in for the vendor SDK's missing DJICameraError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Camera errors. Constants are compared by identity.
 */
public class DJICameraError extends DJIError {
    public static final DJICameraError CHECK_PERMISSION_LEVEL1_IS_INVALID = new DJICameraError("The first-level permission check failed.");
    public static final DJICameraError COMMON_PARAM_ILLEGAL = new DJICameraError("A parameter is invalid.");
    public static final DJICameraError COMMON_UNSUPPORTED = new DJICameraError("Not supported.");
    public static final DJICameraError COULD_NOT_DELETE_ALL_FILES = new DJICameraError("Some of the files could not be deleted.");
    public static final DJICameraError INVALID_PARAMETERS = new DJICameraError("The parameters are invalid.");
    public static final DJICameraError MEDIA_NO_SUBMEDIA_FILES = new DJICameraError("The media file has no sub-media files.");
    public static final DJICameraError NOT_CONNECTED = new DJICameraError("The camera is not connected.");
    public static final DJICameraError PARAMETERS_GET_FAILED = new DJICameraError("The parameters could not be read.");
    public static final DJICameraError SD_CARD_NOT_INSERTED = new DJICameraError("No SD card is inserted.");
    public static final DJICameraError GET_REMOTE_MEDIA_FAILED = new DJICameraError("The media file could not be found on the camera.");
    public static final DJICameraError SD_CARD_FULL = new DJICameraError("The SD card is full.");

    DJICameraError(String description) {
        super(description);
    }
}
