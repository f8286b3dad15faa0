// Stand-in for the vendor SDK's missing DataGimbalAbsAngleControl packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalAbsAngleControl extends BaseData {
    private short pitch;
    private short roll;
    private short yaw;
    private boolean pitchInvalid;
    private boolean rollInvalid;
    private boolean yawInvalid;

    public DataGimbalAbsAngleControl setPitch(short pitch) {
        this.pitch = pitch;
        return this;
    }

    public short getPitch() {
        return this.pitch;
    }

    public DataGimbalAbsAngleControl setRoll(short roll) {
        this.roll = roll;
        return this;
    }

    public short getRoll() {
        return this.roll;
    }

    public DataGimbalAbsAngleControl setYaw(short yaw) {
        this.yaw = yaw;
        return this;
    }

    public short getYaw() {
        return this.yaw;
    }

    public DataGimbalAbsAngleControl setPitchInvalid(boolean pitchInvalid) {
        this.pitchInvalid = pitchInvalid;
        return this;
    }

    public boolean getPitchInvalid() {
        return this.pitchInvalid;
    }

    public DataGimbalAbsAngleControl setRollInvalid(boolean rollInvalid) {
        this.rollInvalid = rollInvalid;
        return this;
    }

    public boolean getRollInvalid() {
        return this.rollInvalid;
    }

    public DataGimbalAbsAngleControl setYawInvalid(boolean yawInvalid) {
        this.yawInvalid = yawInvalid;
        return this;
    }

    public boolean getYawInvalid() {
        return this.yawInvalid;
    }
}
