// Stand-in for the vendor SDK's missing DataFlycHotPointMissionSwitch packet: pauses or resumes the hotpoint mission.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycHotPointMissionSwitch extends BaseData {
    private static final DataFlycHotPointMissionSwitch INSTANCE = new DataFlycHotPointMissionSwitch();

    private HOTPOINTMISSIONSWITCH missionSwitch;
    private int result;

    public static DataFlycHotPointMissionSwitch getInstance() {
        return INSTANCE;
    }

    public DataFlycHotPointMissionSwitch setSwitch(HOTPOINTMISSIONSWITCH missionSwitch) {
        this.missionSwitch = missionSwitch;
        return this;
    }

    public HOTPOINTMISSIONSWITCH getSwitch() {
        return this.missionSwitch;
    }

    /** The aircraft's result code; 0 is success. */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public enum HOTPOINTMISSIONSWITCH {
        PAUSE,
        RESUME
    }
}
