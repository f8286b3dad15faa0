// Stand-in for the vendor SDK's missing DataCenterGetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCenterGetPushCheckStatus extends BaseData {
    private boolean batteryConnectStatus;
    private boolean gpsConnectStatus;
    private boolean mcConnectStatus;

    public boolean getBatteryConnectStatus() {
        return this.batteryConnectStatus;
    }

    public void setBatteryConnectStatus(boolean batteryConnectStatus) {
        this.batteryConnectStatus = batteryConnectStatus;
    }

    public boolean getGpsConnectStatus() {
        return this.gpsConnectStatus;
    }

    public void setGpsConnectStatus(boolean gpsConnectStatus) {
        this.gpsConnectStatus = gpsConnectStatus;
    }

    public boolean getMcConnectStatus() {
        return this.mcConnectStatus;
    }

    public void setMcConnectStatus(boolean mcConnectStatus) {
        this.mcConnectStatus = mcConnectStatus;
    }
}
