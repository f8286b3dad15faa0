// Stand-in for the vendor SDK's missing DataFlycWayPointMissionSwitch packet: starts or stops the waypoint mission.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycWayPointMissionSwitch extends BaseData {
    private static final DataFlycWayPointMissionSwitch INSTANCE = new DataFlycWayPointMissionSwitch();

    private boolean start;
    private int result;

    public static DataFlycWayPointMissionSwitch getInstance() {
        return INSTANCE;
    }

    public DataFlycWayPointMissionSwitch setStart(boolean start) {
        this.start = start;
        return this;
    }

    public boolean getStart() {
        return this.start;
    }

    /** The aircraft's result code; 0 is success. */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
