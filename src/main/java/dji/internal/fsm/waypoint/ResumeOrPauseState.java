/*
 * ResultProvider holding a pause-or-resume message whose code comes from
 * WaypointMissionController.getResumeOrPauseResult on every getResultCode call.
 */
package dji.internal.fsm.waypoint;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;

final class ResumeOrPauseState implements ResultProvider {
    private final DataFlycWayPointMissionPauseOrResume resumeOrPause;

    private ResumeOrPauseState(DataFlycWayPointMissionPauseOrResume resumeOrPause) {
        this.resumeOrPause = resumeOrPause;
    }

    /**
     * Each call returns a new provider wrapping the given message reference.
     */
    public static ResultProvider create(DataFlycWayPointMissionPauseOrResume resumeOrPause) {
        return new ResumeOrPauseState(resumeOrPause);
    }

    @Override
    public int getResultCode() {
        return WaypointMissionController.getResumeOrPauseResult(this.resumeOrPause);
    }
}
