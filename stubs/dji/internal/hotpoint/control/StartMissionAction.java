// Stand-in for the vendor SDK's missing StartMissionAction: reads the result code of the start command for HotpointMissionManager.
package dji.internal.hotpoint.control;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycStartHotPointMissionWithInfo;

final class StartMissionAction implements ResultProvider {
    private final DataFlycStartHotPointMissionWithInfo command;

    private StartMissionAction(DataFlycStartHotPointMissionWithInfo command) {
        this.command = command;
    }

    public static ResultProvider create(DataFlycStartHotPointMissionWithInfo command) {
        return new StartMissionAction(command);
    }

    @Override
    public int getResultCode() {
        return HotpointMissionManager.getStartResult(this.command);
    }
}
