// Stand-in for the vendor SDK's missing DeviceRequest: a request addressed to one device of the aircraft.
package dji.midware.data.model.base;

import dji.midware.data.config.P3.DeviceType;

public class DeviceRequest extends BaseData {
    private DeviceType deviceType;

    public DeviceRequest setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }
}
