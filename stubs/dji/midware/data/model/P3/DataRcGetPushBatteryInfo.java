// Stand-in for the vendor SDK's missing DataRcGetPushBatteryInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetPushBatteryInfo extends BaseData {
    private static final DataRcGetPushBatteryInfo INSTANCE = new DataRcGetPushBatteryInfo();

    private int batteryVolume;
    private int battery;

    public static DataRcGetPushBatteryInfo getInstance() {
        return INSTANCE;
    }

    public int getBatteryVolume() {
        return this.batteryVolume;
    }

    public void setBatteryVolume(int batteryVolume) {
        this.batteryVolume = batteryVolume;
    }

    public int getBattery() {
        return this.battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
