// Stand-in for the vendor SDK's missing WaypointMissionFlightPathMode: the path the aircraft flies between waypoints.
package dji.common.mission.waypoint;

public enum WaypointMissionFlightPathMode {
    NORMAL
}
