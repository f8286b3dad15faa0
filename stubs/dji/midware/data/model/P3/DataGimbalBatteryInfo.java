// Stand-in for the vendor SDK's missing DataGimbalBatteryInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalBatteryInfo extends BaseData {
    private static final DataGimbalBatteryInfo INSTANCE = new DataGimbalBatteryInfo();

    private int chargeRemaining;

    public static DataGimbalBatteryInfo getInstance() {
        return INSTANCE;
    }

    public int getChargeRemaining() {
        return this.chargeRemaining;
    }

    public void setChargeRemaining(int chargeRemaining) {
        this.chargeRemaining = chargeRemaining;
    }
}
