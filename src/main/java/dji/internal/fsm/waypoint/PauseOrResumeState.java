/*
 * ResultProvider over a pause-or-resume message that computes its code through
 * WaypointMissionController.getPauseOrResumeResult each time getResultCode runs.
 */
package dji.internal.fsm.waypoint;

import dji.internal.fsm.ResultProvider;
import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;

final class PauseOrResumeState implements ResultProvider {
    private final DataFlycWayPointMissionPauseOrResume pauseOrResume;

    private PauseOrResumeState(DataFlycWayPointMissionPauseOrResume pauseOrResume) {
        this.pauseOrResume = pauseOrResume;
    }

    /**
     * Creates a new provider per message; ResumeOrPauseState wraps the same message type but
     * routes to getResumeOrPauseResult instead.
     */
    public static ResultProvider create(DataFlycWayPointMissionPauseOrResume pauseOrResume) {
        return new PauseOrResumeState(pauseOrResume);
    }

    @Override
    public int getResultCode() {
        return WaypointMissionController.getPauseOrResumeResult(this.pauseOrResume);
    }
}
