// Stand-in for the vendor SDK's missing DataFlycJoystick packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycJoystick extends BaseData {
    private static final DataFlycJoystick INSTANCE = new DataFlycJoystick();

    private byte flag;
    private float yaw;
    private float pitch;
    private float roll;
    private float throttle;

    public static DataFlycJoystick getInstance() {
        return INSTANCE;
    }

    public DataFlycJoystick setFlag(byte flag) {
        this.flag = flag;
        return this;
    }

    public byte getFlag() {
        return this.flag;
    }

    public DataFlycJoystick setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public float getYaw() {
        return this.yaw;
    }

    public DataFlycJoystick setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public float getPitch() {
        return this.pitch;
    }

    public DataFlycJoystick setRoll(float roll) {
        this.roll = roll;
        return this;
    }

    public float getRoll() {
        return this.roll;
    }

    public DataFlycJoystick setThrottle(float throttle) {
        this.throttle = throttle;
        return this;
    }

    public float getThrottle() {
        return this.throttle;
    }
}
