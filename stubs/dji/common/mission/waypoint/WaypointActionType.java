// Stand-in for the vendor SDK's missing WaypointActionType: the kinds of waypoint action.
package dji.common.mission.waypoint;

/**
 * The tree names no kind of waypoint action.
 */
public enum WaypointActionType {
}
