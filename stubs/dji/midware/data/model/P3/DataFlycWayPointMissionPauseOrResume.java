// Stand-in for the vendor SDK's missing DataFlycWayPointMissionPauseOrResume packet: pauses or resumes the waypoint mission.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycWayPointMissionPauseOrResume extends BaseData {
    private static final DataFlycWayPointMissionPauseOrResume INSTANCE = new DataFlycWayPointMissionPauseOrResume();

    private boolean pause;
    private int result;

    public static DataFlycWayPointMissionPauseOrResume getInstance() {
        return INSTANCE;
    }

    public DataFlycWayPointMissionPauseOrResume setPause(boolean pause) {
        this.pause = pause;
        return this;
    }

    public boolean getPause() {
        return this.pause;
    }

    /** The aircraft's result code; 0 is success. */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
