// Stand-in for the vendor SDK's missing Axis: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Gimbal axis. GimbalImpl builds parameter ids from ordinal() plus per-setting offsets: three-wide
 * groups for all axes, then two-wide groups for pitch and yaw only, so PITCH and YAW must take
 * ordinals 0 and 1 and ROLL ordinal 2.
 */
public enum Axis {
    PITCH,
    YAW,
    ROLL
}
