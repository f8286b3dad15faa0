// Stand-in for the vendor SDK's missing DataFlycCancelHotPointMission packet: stops the hotpoint mission.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycCancelHotPointMission extends BaseData {
    private static final DataFlycCancelHotPointMission INSTANCE = new DataFlycCancelHotPointMission();

    private int result;

    public static DataFlycCancelHotPointMission getInstance() {
        return INSTANCE;
    }

    /** The aircraft's result code; 0 is success. */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
