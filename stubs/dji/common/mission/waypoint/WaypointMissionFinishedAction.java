// Stand-in for the vendor SDK's missing WaypointMissionFinishedAction: what the aircraft does after the last waypoint.
package dji.common.mission.waypoint;

public enum WaypointMissionFinishedAction {
    NO_ACTION
}
