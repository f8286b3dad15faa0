// Stand-in for the vendor SDK's missing DataCommonGetVersion packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.base.BaseData;

public class DataCommonGetVersion extends BaseData {
    private DeviceType deviceType;
    private int[] firmVer;

    public DataCommonGetVersion setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    /** The firmware version parts joined with separator, or null when no version was received. */
    public String getFirmVer(String separator) {
        if (this.firmVer == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.firmVer.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(this.firmVer[i]);
        }
        return builder.toString();
    }

    /** Device hook: the firmware version parts received, most significant first. */
    public void setFirmVer(int[] firmVer) {
        this.firmVer = firmVer;
    }
}
