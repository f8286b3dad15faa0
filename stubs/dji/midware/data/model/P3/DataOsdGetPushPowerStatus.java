// Stand-in for the vendor SDK's missing DataOsdGetPushPowerStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdGetPushPowerStatus extends BaseData {
    private static final DataOsdGetPushPowerStatus INSTANCE = new DataOsdGetPushPowerStatus();

    private boolean isPowerOff;
    private int powerStatus;

    public static DataOsdGetPushPowerStatus getInstance() {
        return INSTANCE;
    }

    public boolean getIsPowerOff() {
        return this.isPowerOff;
    }

    public void setIsPowerOff(boolean isPowerOff) {
        this.isPowerOff = isPowerOff;
    }

    public int getPowerStatus() {
        return this.powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }
}
