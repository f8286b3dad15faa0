// Stand-in for the vendor SDK's missing DJIError: only the members that the SDK tree calls.
package dji.common.error;

import dji.midware.data.config.P3.ErrorCode;

/**
 * An error reported to a callback: a plain-text description. Constants are compared by identity.
 */
public class DJIError {
    public static final DJIError COMMAND_NOT_SUPPORTED_BY_FIRMWARE = new DJIError("The command is not supported by the current firmware.");
    public static final DJIError COMMON_DISCONNECTED = new DJIError("The connection to the product is lost.");
    public static final DJIError COMMON_EXECUTION_FAILED = new DJIError("The execution could not be completed.");
    public static final DJIError COMMON_PARAM_ILLEGAL = new DJIError("A parameter is invalid.");
    public static final DJIError COMMON_SYSTEM_BUSY = new DJIError("The system is busy; try again later.");
    public static final DJIError COMMON_TIMEOUT = new DJIError("The execution timed out.");
    public static final DJIError COMMON_UNDEFINED = new DJIError("Undefined error.");
    public static final DJIError COMMON_UNKNOWN = new DJIError("Unknown error.");
    public static final DJIError COMMON_UNSUPPORTED = new DJIError("Not supported.");
    public static final DJIError MEDIA_NO_SUCH_FILE = new DJIError("No such media file.");
    public static final DJIError COMMON_PARAM_INVALID = new DJIError("A parameter is out of its valid range.");
    public static final DJIError IMAGE_TRANSMITTER_INVALID_PARAMETER = new DJIError("A parameter given for the image is invalid.");

    private final String description;

    protected DJIError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The error for a code the midware reported; its description is the code's name as plain text.
     * A failure without a code gives COMMON_UNKNOWN.
     */
    public static DJIError getDJIError(ErrorCode code) {
        if (code == null) {
            return COMMON_UNKNOWN;
        }
        return new DJIError(describe(code));
    }

    /**
     * Turns a code such as NOT_SUPPORT_CURRENT_STATE into "Not support current state".
     */
    static String describe(Object code) {
        String name = code instanceof Enum ? ((Enum<?>) code).name() : String.valueOf(code);
        String text = name.replace('_', ' ').trim();
        if (name.indexOf('_') >= 0 || name.equals(name.toUpperCase())) {
            text = text.toLowerCase();
        }
        if (text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
