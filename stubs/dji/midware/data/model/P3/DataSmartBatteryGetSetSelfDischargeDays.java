// Stand-in for the vendor SDK's missing DataSmartBatteryGetSetSelfDischargeDays packet: reads or writes the days after which a smart battery discharges itself.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatteryGetSetSelfDischargeDays extends BaseData {
    private static final DataSmartBatteryGetSetSelfDischargeDays INSTANCE = new DataSmartBatteryGetSetSelfDischargeDays();

    private int index;
    private boolean type;
    private int days;

    public static DataSmartBatteryGetSetSelfDischargeDays getInstance() {
        return INSTANCE;
    }

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetSetSelfDischargeDays setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    /** True to write the days, false to read them. */
    public DataSmartBatteryGetSetSelfDischargeDays setType(boolean type) {
        this.type = type;
        return this;
    }

    public boolean getType() {
        return this.type;
    }

    /** The days to write; after a read, the days received. */
    public DataSmartBatteryGetSetSelfDischargeDays setDays(int days) {
        this.days = days;
        return this;
    }

    public int getDays() {
        return this.days;
    }
}
