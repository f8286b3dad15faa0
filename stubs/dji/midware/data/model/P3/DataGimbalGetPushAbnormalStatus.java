// Stand-in for the vendor SDK's missing DataGimbalGetPushAbnormalStatus packet: the gimbal's abnormal states.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalGetPushAbnormalStatus extends BaseData {
    private static final DataGimbalGetPushAbnormalStatus INSTANCE = new DataGimbalGetPushAbnormalStatus();

    private boolean phoneOutGimbal;
    private int gimbalGravity;
    private boolean motorProtected;

    public static DataGimbalGetPushAbnormalStatus getInstance() {
        return INSTANCE;
    }

    /** True when no mobile device is mounted in the gimbal. */
    public boolean isPhoneOutGimbal() {
        return this.phoneOutGimbal;
    }

    public void setPhoneOutGimbal(boolean phoneOutGimbal) {
        this.phoneOutGimbal = phoneOutGimbal;
    }

    /** The balance state code. */
    public int getGimbalGravity() {
        return this.gimbalGravity;
    }

    public void setGimbalGravity(int gimbalGravity) {
        this.gimbalGravity = gimbalGravity;
    }

    public boolean isMotorProtected() {
        return this.motorProtected;
    }

    public void setMotorProtected(boolean motorProtected) {
        this.motorProtected = motorProtected;
    }
}
