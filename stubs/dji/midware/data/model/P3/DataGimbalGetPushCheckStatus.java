// Stand-in for the vendor SDK's missing DataGimbalGetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalGetPushCheckStatus extends BaseData {
    private boolean gyroscopeStatus;
    private boolean pitchStatus;
    private boolean rollStatus;
    private boolean yawStatus;
    private boolean dataReceiveStatus;

    public boolean getGyroscopeStatus() {
        return this.gyroscopeStatus;
    }

    public void setGyroscopeStatus(boolean gyroscopeStatus) {
        this.gyroscopeStatus = gyroscopeStatus;
    }

    public boolean getPitchStatus() {
        return this.pitchStatus;
    }

    public void setPitchStatus(boolean pitchStatus) {
        this.pitchStatus = pitchStatus;
    }

    public boolean getRollStatus() {
        return this.rollStatus;
    }

    public void setRollStatus(boolean rollStatus) {
        this.rollStatus = rollStatus;
    }

    public boolean getYawStatus() {
        return this.yawStatus;
    }

    public void setYawStatus(boolean yawStatus) {
        this.yawStatus = yawStatus;
    }

    public boolean getDataReceiveStatus() {
        return this.dataReceiveStatus;
    }

    public void setDataReceiveStatus(boolean dataReceiveStatus) {
        this.dataReceiveStatus = dataReceiveStatus;
    }
}
