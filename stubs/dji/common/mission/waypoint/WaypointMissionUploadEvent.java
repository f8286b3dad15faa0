// Stand-in for the vendor SDK's missing WaypointMissionUploadEvent: one update of a waypoint mission's upload.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionUploadEvent {
    private final WaypointMissionState currentState;
    private final DJIError error;

    public WaypointMissionUploadEvent(WaypointMissionState currentState, DJIError error) {
        this.currentState = currentState;
        this.error = error;
    }

    public WaypointMissionState getCurrentState() {
        return currentState;
    }

    public DJIError getError() {
        return error;
    }
}
