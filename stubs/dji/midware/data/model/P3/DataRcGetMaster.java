// Stand-in for the vendor SDK's missing DataRcGetMaster packet: reads whether the remote controller works as master or slave.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetMaster extends BaseData {
    private static final DataRcGetMaster INSTANCE = new DataRcGetMaster();

    private DataRcSetWorkMode.WorkModeType mode;

    public static DataRcGetMaster getInstance() {
        return INSTANCE;
    }

    public DataRcSetWorkMode.WorkModeType getMode() {
        return this.mode;
    }

    public void setMode(DataRcSetWorkMode.WorkModeType mode) {
        this.mode = mode;
    }
}
