// Stand-in for the vendor SDK's missing DataRcRequestGimbalCtrPermission packet: asks the master remote controller for control of the gimbal.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcRequestGimbalCtrPermission extends BaseData {
    private static final DataRcRequestGimbalCtrPermission INSTANCE = new DataRcRequestGimbalCtrPermission();

    public static DataRcRequestGimbalCtrPermission getInstance() {
        return INSTANCE;
    }
}
