// Stand-in for the vendor SDK's missing DJIBatteryError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Battery errors. Constants are compared by identity.
 */
public class DJIBatteryError extends DJIError {
    public static final DJIBatteryError COMMON_UNSUPPORTED = new DJIBatteryError("Not supported.");

    DJIBatteryError(String description) {
        super(description);
    }
}
