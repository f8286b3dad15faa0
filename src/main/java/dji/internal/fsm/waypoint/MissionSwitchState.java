/*
 * ResultProvider that keeps a mission switch message and asks
 * WaypointMissionController.getMissionSwitchResult for the code each time, unlike the Alt variant,
 * which calls getMissionSwitchAltResult.
 */
package dji.internal.fsm.waypoint;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;

final class MissionSwitchState implements ResultProvider {
    /**
     * Stored reference, read only when getResultCode is called.
     */
    private final DataFlycWayPointMissionSwitch switchData;

    private MissionSwitchState(DataFlycWayPointMissionSwitch switchData) {
        this.switchData = switchData;
    }

    public static ResultProvider create(DataFlycWayPointMissionSwitch switchData) {
        return new MissionSwitchState(switchData);
    }

    @Override
    public int getResultCode() {
        return WaypointMissionController.getMissionSwitchResult(this.switchData);
    }
}
