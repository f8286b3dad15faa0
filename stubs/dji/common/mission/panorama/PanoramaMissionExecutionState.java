// Stand-in for the vendor SDK's missing PanoramaMissionExecutionState: the progress of a panorama mission.
package dji.common.mission.panorama;

/**
 * The tree reads no progress value from it.
 */
public class PanoramaMissionExecutionState {
}
