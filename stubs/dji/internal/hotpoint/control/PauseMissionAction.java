// Stand-in for the vendor SDK's missing PauseMissionAction: reads the result code of the pause command for HotpointMissionManager.
package dji.internal.hotpoint.control;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycHotPointMissionSwitch;

final class PauseMissionAction implements ResultProvider {
    private final DataFlycHotPointMissionSwitch command;

    private PauseMissionAction(DataFlycHotPointMissionSwitch command) {
        this.command = command;
    }

    public static ResultProvider create(DataFlycHotPointMissionSwitch command) {
        return new PauseMissionAction(command);
    }

    @Override
    public int getResultCode() {
        return HotpointMissionManager.getPauseResult(this.command);
    }
}
