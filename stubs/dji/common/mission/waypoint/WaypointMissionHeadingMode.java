// Stand-in for the vendor SDK's missing WaypointMissionHeadingMode: where the aircraft heads during a waypoint mission.
package dji.common.mission.waypoint;

public enum WaypointMissionHeadingMode {
    AUTO
}
