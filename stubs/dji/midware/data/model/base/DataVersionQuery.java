// Stand-in for the vendor SDK's missing DataVersionQuery packet: only the members that the SDK tree calls.
package dji.midware.data.model.base;

import dji.midware.data.config.P3.DeviceType;

public class DataVersionQuery extends BaseData {
    private DeviceType deviceType;
    private int version;

    public DataVersionQuery setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
