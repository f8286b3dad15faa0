// Stand-in for the vendor SDK's missing DataGimbalGetPushUserParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalGetPushUserParams extends BaseData {
    private static final DataGimbalGetPushUserParams INSTANCE = new DataGimbalGetPushUserParams();

    private int yawSmoothTrack;
    private int pitchSmoothTrack;
    private int presetID;
    private int yawSpeed;
    private int pitchSpeed;
    private int yawDeadband;
    private int pitchDeadband;
    private int yawAccel;
    private int pitchAccel;
    private int stickYawSmooth;
    private int stickPitchSmooth;
    private int stickYawSpeed;
    private int stickPitchSpeed;

    public static DataGimbalGetPushUserParams getInstance() {
        return INSTANCE;
    }

    public int getYawSmoothTrack() {
        return this.yawSmoothTrack;
    }

    public void setYawSmoothTrack(int yawSmoothTrack) {
        this.yawSmoothTrack = yawSmoothTrack;
    }

    public int getPitchSmoothTrack() {
        return this.pitchSmoothTrack;
    }

    public void setPitchSmoothTrack(int pitchSmoothTrack) {
        this.pitchSmoothTrack = pitchSmoothTrack;
    }

    public int getPresetID() {
        return this.presetID;
    }

    public void setPresetID(int presetID) {
        this.presetID = presetID;
    }

    public int getYawSpeed() {
        return this.yawSpeed;
    }

    public void setYawSpeed(int yawSpeed) {
        this.yawSpeed = yawSpeed;
    }

    public int getPitchSpeed() {
        return this.pitchSpeed;
    }

    public void setPitchSpeed(int pitchSpeed) {
        this.pitchSpeed = pitchSpeed;
    }

    public int getYawDeadband() {
        return this.yawDeadband;
    }

    public void setYawDeadband(int yawDeadband) {
        this.yawDeadband = yawDeadband;
    }

    public int getPitchDeadband() {
        return this.pitchDeadband;
    }

    public void setPitchDeadband(int pitchDeadband) {
        this.pitchDeadband = pitchDeadband;
    }

    public int getYawAccel() {
        return this.yawAccel;
    }

    public void setYawAccel(int yawAccel) {
        this.yawAccel = yawAccel;
    }

    public int getPitchAccel() {
        return this.pitchAccel;
    }

    public void setPitchAccel(int pitchAccel) {
        this.pitchAccel = pitchAccel;
    }

    public int getStickYawSmooth() {
        return this.stickYawSmooth;
    }

    public void setStickYawSmooth(int stickYawSmooth) {
        this.stickYawSmooth = stickYawSmooth;
    }

    public int getStickPitchSmooth() {
        return this.stickPitchSmooth;
    }

    public void setStickPitchSmooth(int stickPitchSmooth) {
        this.stickPitchSmooth = stickPitchSmooth;
    }

    public int getStickYawSpeed() {
        return this.stickYawSpeed;
    }

    public void setStickYawSpeed(int stickYawSpeed) {
        this.stickYawSpeed = stickYawSpeed;
    }

    public int getStickPitchSpeed() {
        return this.stickPitchSpeed;
    }

    public void setStickPitchSpeed(int stickPitchSpeed) {
        this.stickPitchSpeed = stickPitchSpeed;
    }
}
