/*
 * ResultProvider bound to one mission switch message;
 * WaypointMissionController.getMissionSwitchAltResult computes its result code from that message
 * on each call.
 */
package dji.internal.fsm.waypoint;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;

final class MissionSwitchAltState implements ResultProvider {
    private final DataFlycWayPointMissionSwitch switchData;

    private MissionSwitchAltState(DataFlycWayPointMissionSwitch switchData) {
        this.switchData = switchData;
    }

    /**
     * Each call wraps the given message reference in a new provider.
     */
    public static ResultProvider create(DataFlycWayPointMissionSwitch switchData) {
        return new MissionSwitchAltState(switchData);
    }

    @Override
    public int getResultCode() {
        return WaypointMissionController.getMissionSwitchAltResult(this.switchData);
    }
}
