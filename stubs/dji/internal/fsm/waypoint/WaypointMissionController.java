// Stand-in for the vendor SDK's missing WaypointMissionController: sends the waypoint mission's commands to the aircraft.
package dji.internal.fsm.waypoint;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.ResultProvider;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;

/**
 * Each command succeeds when the aircraft answers with result code 0. The start and the stop
 * answer read the switch's result through getMissionSwitchResult and getMissionSwitchAltResult,
 * the pause and the resume answer the pause-or-resume result.
 */
public class WaypointMissionController {
    static int getMissionSwitchResult(DataFlycWayPointMissionSwitch switchData) {
        return switchData.getResult();
    }

    static int getMissionSwitchAltResult(DataFlycWayPointMissionSwitch switchData) {
        return switchData.getResult();
    }

    static int getPauseOrResumeResult(DataFlycWayPointMissionPauseOrResume pauseOrResume) {
        return pauseOrResume.getResult();
    }

    static int getResumeOrPauseResult(DataFlycWayPointMissionPauseOrResume resumeOrPause) {
        return resumeOrPause.getResult();
    }

    public void startMission(CompletionCallback callback) {
        DataFlycWayPointMissionSwitch command = DataFlycWayPointMissionSwitch.getInstance();
        command.setStart(true);
        command.start(createResultCallback(MissionSwitchState.create(command), callback));
    }

    public void stopMission(CompletionCallback callback) {
        DataFlycWayPointMissionSwitch command = DataFlycWayPointMissionSwitch.getInstance();
        command.setStart(false);
        command.start(createResultCallback(MissionSwitchAltState.create(command), callback));
    }

    public void pauseMission(CompletionCallback callback) {
        DataFlycWayPointMissionPauseOrResume command = DataFlycWayPointMissionPauseOrResume.getInstance();
        command.setPause(true);
        command.start(createResultCallback(PauseOrResumeState.create(command), callback));
    }

    public void resumeMission(CompletionCallback callback) {
        DataFlycWayPointMissionPauseOrResume command = DataFlycWayPointMissionPauseOrResume.getInstance();
        command.setPause(false);
        command.start(createResultCallback(ResumeOrPauseState.create(command), callback));
    }

    private static DataCallback createResultCallback(final ResultProvider result, final CompletionCallback callback) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (result.getResultCode() == 0) {
                    CallbackUtils.onSuccess(callback);
                } else {
                    CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
                }
            }

            @Override
            public void onFailure(ErrorCode error) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(error));
            }
        };
    }
}
