// Stand-in for the vendor SDK's missing WaypointAction: something the aircraft does at a waypoint.
package dji.common.mission.waypoint;

public class WaypointAction {
    public WaypointActionType actionType;
}
