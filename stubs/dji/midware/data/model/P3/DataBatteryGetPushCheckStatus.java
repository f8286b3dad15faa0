// Stand-in for the vendor SDK's missing DataBatteryGetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataBatteryGetPushCheckStatus extends BaseData {
    private static final DataBatteryGetPushCheckStatus INSTANCE = new DataBatteryGetPushCheckStatus();

    public static DataBatteryGetPushCheckStatus getInstance() {
        return INSTANCE;
    }
}
