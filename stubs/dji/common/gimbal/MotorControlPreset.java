// Stand-in for the vendor SDK's missing MotorControlPreset: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Gimbal motor control preset. The tree only passes it through, so no constant is named.
 */
public enum MotorControlPreset {
}
