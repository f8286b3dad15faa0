// Stand-in for the vendor SDK's missing DJIBatteryError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Battery errors. Constants are compared by identity.
 */
public class DJIBatteryError extends DJIError {
    public static final DJIBatteryError COMMON_UNSUPPORTED = new DJIBatteryError("Not supported.");
    public static final DJIBatteryError GET_SMART_BATTERY_INFO_FAILED = new DJIBatteryError("The smart battery information could not be read.");
    public static final DJIBatteryError BATTERY_PAIR_FAILED = new DJIBatteryError("The batteries could not be paired.");

    DJIBatteryError(String description) {
        super(description);
    }
}
