// Stand-in for the vendor SDK's missing DataRcGetPushParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Nothing decodes a packet here, so each field holds only what its setter stored: the ten int
 * fields read 0 and the seven flags false until set. Getters for some flags start with is and
 * others with get.
 */
public class DataRcGetPushParams extends BaseData {
    private static final DataRcGetPushParams INSTANCE = new DataRcGetPushParams();

    private int mode;
    private int custom1;
    private int custom2;
    private int playback;
    private boolean shutterStatus;
    private boolean recordStatus;
    private boolean goHomeButtonPressed;
    private boolean footStool;
    private boolean wheelChanged;
    private boolean wheelBtnDown;
    private boolean wheelPositive;
    private int wheelOffset;
    private int gyroValue;
    private int rudder;
    private int throttle;
    private int aileron;
    private int elevator;

    public static DataRcGetPushParams getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCustom1() {
        return this.custom1;
    }

    public void setCustom1(int custom1) {
        this.custom1 = custom1;
    }

    public int getCustom2() {
        return this.custom2;
    }

    public void setCustom2(int custom2) {
        this.custom2 = custom2;
    }

    public int getPlayback() {
        return this.playback;
    }

    public void setPlayback(int playback) {
        this.playback = playback;
    }

    public boolean getShutterStatus() {
        return this.shutterStatus;
    }

    public void setShutterStatus(boolean shutterStatus) {
        this.shutterStatus = shutterStatus;
    }

    public boolean getRecordStatus() {
        return this.recordStatus;
    }

    public void setRecordStatus(boolean recordStatus) {
        this.recordStatus = recordStatus;
    }

    public boolean isGoHomeButtonPressed() {
        return this.goHomeButtonPressed;
    }

    public void setGoHomeButtonPressed(boolean goHomeButtonPressed) {
        this.goHomeButtonPressed = goHomeButtonPressed;
    }

    public boolean getFootStool() {
        return this.footStool;
    }

    public void setFootStool(boolean footStool) {
        this.footStool = footStool;
    }

    public boolean isWheelChanged() {
        return this.wheelChanged;
    }

    public void setWheelChanged(boolean wheelChanged) {
        this.wheelChanged = wheelChanged;
    }

    public boolean isWheelBtnDown() {
        return this.wheelBtnDown;
    }

    public void setWheelBtnDown(boolean wheelBtnDown) {
        this.wheelBtnDown = wheelBtnDown;
    }

    public boolean isWheelPositive() {
        return this.wheelPositive;
    }

    public void setWheelPositive(boolean wheelPositive) {
        this.wheelPositive = wheelPositive;
    }

    public int getWheelOffset() {
        return this.wheelOffset;
    }

    public void setWheelOffset(int wheelOffset) {
        this.wheelOffset = wheelOffset;
    }

    public int getGyroValue() {
        return this.gyroValue;
    }

    public void setGyroValue(int gyroValue) {
        this.gyroValue = gyroValue;
    }

    public int getRudder() {
        return this.rudder;
    }

    public void setRudder(int rudder) {
        this.rudder = rudder;
    }

    public int getThrottle() {
        return this.throttle;
    }

    public void setThrottle(int throttle) {
        this.throttle = throttle;
    }

    public int getAileron() {
        return this.aileron;
    }

    public void setAileron(int aileron) {
        this.aileron = aileron;
    }

    public int getElevator() {
        return this.elevator;
    }

    public void setElevator(int elevator) {
        this.elevator = elevator;
    }
}
