// Stand-in for the vendor SDK's missing DataRcGetGimbalControlMode packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetGimbalControlMode extends BaseData {
    private static final DataRcGetGimbalControlMode INSTANCE = new DataRcGetGimbalControlMode();

    public static DataRcGetGimbalControlMode getInstance() {
        return INSTANCE;
    }
}
