// Stand-in for the vendor SDK's missing ActiveTrackTrackingState: what the aircraft reports about a tracked subject.
package dji.common.mission.activetrack;

/**
 * The tree reads no value from it.
 */
public class ActiveTrackTrackingState {
}
