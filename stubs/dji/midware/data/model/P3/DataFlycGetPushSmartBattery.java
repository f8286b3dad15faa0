// Stand-in for the vendor SDK's missing DataFlycGetPushSmartBattery packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushSmartBattery extends BaseData {
    private static final DataFlycGetPushSmartBattery INSTANCE = new DataFlycGetPushSmartBattery();

    private GoHomeStatus goHomeStatus;
    private int goHomeBattery;
    private float safeFlyRadius;
    private int usefulTime;
    private int landTime;
    private int goHomeTime;
    private int lowWarning;
    private int seriousLowWarning;
    private int landBattery;
    private boolean isSingleBatteryMode;
    private boolean isFakeSingleBatteryMode;
    private int voltagePercent;
    private int battery;
    private int status;
    private int voltage;

    public static DataFlycGetPushSmartBattery getInstance() {
        return INSTANCE;
    }

    public GoHomeStatus getGoHomeStatus() {
        return this.goHomeStatus;
    }

    public void setGoHomeStatus(GoHomeStatus goHomeStatus) {
        this.goHomeStatus = goHomeStatus;
    }

    public int getGoHomeBattery() {
        return this.goHomeBattery;
    }

    public void setGoHomeBattery(int goHomeBattery) {
        this.goHomeBattery = goHomeBattery;
    }

    public float getSafeFlyRadius() {
        return this.safeFlyRadius;
    }

    public void setSafeFlyRadius(float safeFlyRadius) {
        this.safeFlyRadius = safeFlyRadius;
    }

    public int getUsefulTime() {
        return this.usefulTime;
    }

    public void setUsefulTime(int usefulTime) {
        this.usefulTime = usefulTime;
    }

    public int getLandTime() {
        return this.landTime;
    }

    public void setLandTime(int landTime) {
        this.landTime = landTime;
    }

    public int getGoHomeTime() {
        return this.goHomeTime;
    }

    public void setGoHomeTime(int goHomeTime) {
        this.goHomeTime = goHomeTime;
    }

    public int getLowWarning() {
        return this.lowWarning;
    }

    public void setLowWarning(int lowWarning) {
        this.lowWarning = lowWarning;
    }

    public int getSeriousLowWarning() {
        return this.seriousLowWarning;
    }

    public void setSeriousLowWarning(int seriousLowWarning) {
        this.seriousLowWarning = seriousLowWarning;
    }

    public int getLandBattery() {
        return this.landBattery;
    }

    public void setLandBattery(int landBattery) {
        this.landBattery = landBattery;
    }

    public boolean getIsSingleBatteryMode() {
        return this.isSingleBatteryMode;
    }

    public void setIsSingleBatteryMode(boolean isSingleBatteryMode) {
        this.isSingleBatteryMode = isSingleBatteryMode;
    }

    public boolean getIsFakeSingleBatteryMode() {
        return this.isFakeSingleBatteryMode;
    }

    public void setIsFakeSingleBatteryMode(boolean isFakeSingleBatteryMode) {
        this.isFakeSingleBatteryMode = isFakeSingleBatteryMode;
    }

    public int getVoltagePercent() {
        return this.voltagePercent;
    }

    public void setVoltagePercent(int voltagePercent) {
        this.voltagePercent = voltagePercent;
    }

    public int getBattery() {
        return this.battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVoltage() {
        return this.voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class GoHomeStatus {
        private final int value;

        public GoHomeStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
