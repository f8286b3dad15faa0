// Stand-in for the vendor SDK's missing WhiteBalance: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * White balance setting. The tree only passes it through the SDK cache.
 */
public class WhiteBalance {
}
