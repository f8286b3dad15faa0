// Stand-in for the vendor SDK's missing ConnectivityUtil: which components the current product has.
package dji.internal.util;

/**
 * Flags written by BaseProduct when it picks (or drops) each component class, and read by the
 * components' connection checks.
 */
public class ConnectivityUtil {
    public static volatile boolean isAirlinkConnected;
    public static volatile boolean isBatteryConnected;
    public static volatile boolean isCameraConnected;
    public static volatile boolean isFlightControllerConnected;
    public static volatile boolean isGimbalConnected;
    public static volatile boolean isRemoteControllerConnected;
    public static volatile boolean isHandHeldConnected;
    public static volatile boolean isMobileRemoteControllerConnected;

    private ConnectivityUtil() {
    }
}
