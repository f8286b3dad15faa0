// Stand-in for the vendor SDK's missing DataGimbalGetPushParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalGetPushParams extends BaseData {
    private static final DataGimbalGetPushParams INSTANCE = new DataGimbalGetPushParams();

    private boolean autoCalibration;
    private int pitch;
    private int roll;
    private int yaw;
    private int yawAngle;
    private float rollAdjust;
    private DataGimbalControl.MODE mode;
    private boolean pitchInLimit;
    private boolean rollInLimit;
    private boolean yawInLimit;
    private boolean fpvGimbal;

    public static DataGimbalGetPushParams getInstance() {
        return INSTANCE;
    }

    public boolean isAutoCalibration() {
        return this.autoCalibration;
    }

    public void setAutoCalibration(boolean autoCalibration) {
        this.autoCalibration = autoCalibration;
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

    public int getYawAngle() {
        return this.yawAngle;
    }

    public void setYawAngle(int yawAngle) {
        this.yawAngle = yawAngle;
    }

    public float getRollAdjust() {
        return this.rollAdjust;
    }

    public void setRollAdjust(float rollAdjust) {
        this.rollAdjust = rollAdjust;
    }

    public DataGimbalControl.MODE getMode() {
        return this.mode;
    }

    public void setMode(DataGimbalControl.MODE mode) {
        this.mode = mode;
    }

    public boolean isPitchInLimit() {
        return this.pitchInLimit;
    }

    public void setPitchInLimit(boolean pitchInLimit) {
        this.pitchInLimit = pitchInLimit;
    }

    public boolean isRollInLimit() {
        return this.rollInLimit;
    }

    public void setRollInLimit(boolean rollInLimit) {
        this.rollInLimit = rollInLimit;
    }

    public boolean isYawInLimit() {
        return this.yawInLimit;
    }

    public void setYawInLimit(boolean yawInLimit) {
        this.yawInLimit = yawInLimit;
    }

    public boolean isFpvGimbal() {
        return this.fpvGimbal;
    }

    public void setFpvGimbal(boolean fpvGimbal) {
        this.fpvGimbal = fpvGimbal;
    }
}
