// Stand-in for the vendor SDK's missing DataSmartBatteryGetPushDynamicData packet: a smart battery's live values.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatteryGetPushDynamicData extends BaseData {
    private int index;
    private int voltage;
    private int current;
    private int fullCapacity;
    private int remainCapacity;
    private int relativeCapacityPercentage;
    private int temperature;
    private long status;

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetPushDynamicData setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public int getVoltage() {
        return this.voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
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

    public int getRemainCapacity() {
        return this.remainCapacity;
    }

    public void setRemainCapacity(int remainCapacity) {
        this.remainCapacity = remainCapacity;
    }

    public int getRelativeCapacityPercentage() {
        return this.relativeCapacityPercentage;
    }

    public void setRelativeCapacityPercentage(int relativeCapacityPercentage) {
        this.relativeCapacityPercentage = relativeCapacityPercentage;
    }

    /** In tenths of a degree Celsius. */
    public int getTemperature() {
        return this.temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /** The warning flags. */
    public long getStatus() {
        return this.status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
