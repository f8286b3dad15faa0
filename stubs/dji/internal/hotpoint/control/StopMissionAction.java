// Stand-in for the vendor SDK's missing StopMissionAction: reads the result code of the stop command for HotpointMissionManager.
package dji.internal.hotpoint.control;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycCancelHotPointMission;

final class StopMissionAction implements ResultProvider {
    private final DataFlycCancelHotPointMission command;

    private StopMissionAction(DataFlycCancelHotPointMission command) {
        this.command = command;
    }

    public static ResultProvider create(DataFlycCancelHotPointMission command) {
        return new StopMissionAction(command);
    }

    @Override
    public int getResultCode() {
        return HotpointMissionManager.getStopResult(this.command);
    }
}
