// Stand-in for the vendor SDK's missing WaypointMissionDownloadEvent: one update of a waypoint mission's download.
package dji.common.mission.waypoint;

/**
 * The tree reads no value from it.
 */
public class WaypointMissionDownloadEvent {
}
