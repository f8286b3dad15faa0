// Stand-in for the vendor SDK's missing DataSmartBatteryGetStaticData packet: a smart battery's lasting values.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatteryGetStaticData extends BaseData {
    private int index;
    private int lifePercent;
    private int cycleTimes;

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetStaticData setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public int getLifePercent() {
        return this.lifePercent;
    }

    public void setLifePercent(int lifePercent) {
        this.lifePercent = lifePercent;
    }

    public int getCycleTimes() {
        return this.cycleTimes;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }
}
