// Stand-in for the vendor SDK's missing WaypointMissionGotoWaypointMode: how the aircraft flies to the first waypoint.
package dji.common.mission.waypoint;

/**
 * The tree names no mode; a mission without one reports null.
 */
public enum WaypointMissionGotoWaypointMode {
}
