// Stand-in for the vendor SDK's missing ResumeMissionAction: reads the result code of the resume command for HotpointMissionManager.
package dji.internal.hotpoint.control;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycHotPointMissionSwitch;

final class ResumeMissionAction implements ResultProvider {
    private final DataFlycHotPointMissionSwitch command;

    private ResumeMissionAction(DataFlycHotPointMissionSwitch command) {
        this.command = command;
    }

    public static ResultProvider create(DataFlycHotPointMissionSwitch command) {
        return new ResumeMissionAction(command);
    }

    @Override
    public int getResultCode() {
        return HotpointMissionManager.getResumeResult(this.command);
    }
}
