// Stand-in for the vendor SDK's missing ResolutionAndFrameRate: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * A video resolution and frame rate pair. The tree only passes it through the SDK cache.
 */
public class ResolutionAndFrameRate {
}
