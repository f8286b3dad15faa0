// Stand-in for the vendor SDK's missing GimbalMode: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Gimbal work mode.
 */
public enum GimbalMode {
    FREE,
    FPV,
    YAW_FOLLOW,
    UNKNOWN
}
