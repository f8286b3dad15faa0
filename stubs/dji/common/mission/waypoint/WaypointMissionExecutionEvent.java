// Stand-in for the vendor SDK's missing WaypointMissionExecutionEvent: one update of a running waypoint mission.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionExecutionEvent {
    private final DJIError error;

    public WaypointMissionExecutionEvent(DJIError error) {
        this.error = error;
    }

    public DJIError getError() {
        return error;
    }
}
