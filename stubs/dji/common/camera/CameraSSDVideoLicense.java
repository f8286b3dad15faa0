// Stand-in for the vendor SDK's missing CameraSSDVideoLicense: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * SSD video license. The tree only passes it through, so no constant is named.
 */
public enum CameraSSDVideoLicense {
}
