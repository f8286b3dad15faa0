// Stand-in for the vendor SDK's missing CapabilityKey: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Keys of the gimbal capability map.
 */
public enum CapabilityKey {
    ADJUST_PITCH,
    ADJUST_ROLL,
    ADJUST_YAW,
    PITCH_CONTROLLER_SMOOTHING_FACTOR,
    YAW_CONTROLLER_SMOOTHING_FACTOR,
    PITCH_CONTROLLER_SPEED_COEFFICIENT,
    YAW_CONTROLLER_SPEED_COEFFICIENT,
    PITCH_SMOOTH_TRACK_ACCELERATION,
    YAW_SMOOTH_TRACK_ACCELERATION,
    PITCH_SMOOTH_TRACK_DEADBAND,
    YAW_SMOOTH_TRACK_DEADBAND,
    PITCH_SMOOTH_TRACK_SPEED,
    YAW_SMOOTH_TRACK_SPEED
}
