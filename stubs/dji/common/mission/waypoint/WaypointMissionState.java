// Stand-in for the vendor SDK's missing WaypointMissionState: the public states of a waypoint mission.
package dji.common.mission.waypoint;

import dji.common.mission.MissionState;

/**
 * Each state equals the internal MissionState of the same name.
 */
public class WaypointMissionState extends MissionState {
    public static final WaypointMissionState READY_TO_UPLOAD = new WaypointMissionState("READY_TO_UPLOAD");
    public static final WaypointMissionState READY_TO_RETRY_UPLOAD = new WaypointMissionState("READY_TO_RETRY_UPLOAD");
    public static final WaypointMissionState READY_TO_EXECUTE = new WaypointMissionState("READY_TO_EXECUTE");

    private WaypointMissionState(String name) {
        super(name);
    }
}
