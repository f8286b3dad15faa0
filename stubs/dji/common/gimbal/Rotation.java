// Stand-in for the vendor SDK's missing Rotation: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Rotation instructions for the gimbal. The tree only passes it through as the Rotate action
 * argument.
 */
public class Rotation {
}
