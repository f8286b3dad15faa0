// Stand-in for the vendor SDK's missing WaypointExecutionProgress: how far a running waypoint mission has come.
package dji.common.mission.waypoint;

/**
 * The tree reads no value from it.
 */
public class WaypointExecutionProgress {
}
