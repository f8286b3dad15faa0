// Stand-in for the vendor SDK's missing DataCenterGetPushBatteryCommon packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCenterGetPushBatteryCommon extends BaseData {
    private static final DataCenterGetPushBatteryCommon INSTANCE = new DataCenterGetPushBatteryCommon();

    private int errorType;
    private int relativeCapacity;
    private int temperature;
    private int current;
    private int fullCapacity;
    private int currentCapacity;
    private int currentPV;
    private int life;
    private int loopNum;
    private boolean batteryOnCharge;

    public static DataCenterGetPushBatteryCommon getInstance() {
        return INSTANCE;
    }

    public int getErrorType() {
        return this.errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getRelativeCapacity() {
        return this.relativeCapacity;
    }

    public void setRelativeCapacity(int relativeCapacity) {
        this.relativeCapacity = relativeCapacity;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getCurrent() {
        return this.current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getFullCapacity() {
        return this.fullCapacity;
    }

    public void setFullCapacity(int fullCapacity) {
        this.fullCapacity = fullCapacity;
    }

    public int getCurrentCapacity() {
        return this.currentCapacity;
    }

    public void setCurrentCapacity(int currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    public int getCurrentPV() {
        return this.currentPV;
    }

    public void setCurrentPV(int currentPV) {
        this.currentPV = currentPV;
    }

    public int getLife() {
        return this.life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getLoopNum() {
        return this.loopNum;
    }

    public void setLoopNum(int loopNum) {
        this.loopNum = loopNum;
    }

    public boolean isBatteryOnCharge() {
        return this.batteryOnCharge;
    }

    public void setBatteryOnCharge(boolean batteryOnCharge) {
        this.batteryOnCharge = batteryOnCharge;
    }
}
