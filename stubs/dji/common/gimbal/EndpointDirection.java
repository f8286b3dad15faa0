// Stand-in for the vendor SDK's missing EndpointDirection: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Gimbal endpoint direction. GimbalImpl uses ordinal() + 12 as a parameter id, so the four
 * constants take ids 12 to 15.
 */
public enum EndpointDirection {
    PITCH_UP,
    PITCH_DOWN,
    YAW_LEFT,
    YAW_RIGHT
}
