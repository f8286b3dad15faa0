// Stand-in for the vendor SDK's missing DataRcSetConnectMaster packet: connects this slave remote controller to a master.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetConnectMaster extends BaseData {
    private static final DataRcSetConnectMaster INSTANCE = new DataRcSetConnectMaster();

    private DataRcGetSlaveList.RcModel model;

    public static DataRcSetConnectMaster getInstance() {
        return INSTANCE;
    }

    public DataRcSetConnectMaster setModel(DataRcGetSlaveList.RcModel model) {
        this.model = model;
        return this;
    }

    public DataRcGetSlaveList.RcModel getModel() {
        return this.model;
    }
}
