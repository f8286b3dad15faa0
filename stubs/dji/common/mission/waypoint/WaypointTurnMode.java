// Stand-in for the vendor SDK's missing WaypointTurnMode: which way the aircraft turns at a waypoint.
package dji.common.mission.waypoint;

public enum WaypointTurnMode {
    CLOCKWISE
}
