// Stand-in for the vendor SDK's missing DataRcGetConnectMaster packet: reads the master remote controller this slave is connected to.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetConnectMaster extends BaseData {
    private static final DataRcGetConnectMaster INSTANCE = new DataRcGetConnectMaster();

    private DataRcGetSlaveList.RcModel master;

    public static DataRcGetConnectMaster getInstance() {
        return INSTANCE;
    }

    public DataRcGetSlaveList.RcModel getMaster() {
        return this.master;
    }

    public void setMaster(DataRcGetSlaveList.RcModel master) {
        this.master = master;
    }
}
