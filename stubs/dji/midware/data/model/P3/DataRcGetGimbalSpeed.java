// Stand-in for the vendor SDK's missing DataRcGetGimbalSpeed packet: reads the speeds at which the remote controller turns the gimbal.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetGimbalSpeed extends BaseData {
    private static final DataRcGetGimbalSpeed INSTANCE = new DataRcGetGimbalSpeed();

    private int pitch;
    private int roll;
    private int yaw;

    public static DataRcGetGimbalSpeed getInstance() {
        return INSTANCE;
    }

    public int getPitch() {
        return this.pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getRoll() {
        return this.roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public int getYaw() {
        return this.yaw;
    }

    public void setYaw(int yaw) {
        this.yaw = yaw;
    }
}
