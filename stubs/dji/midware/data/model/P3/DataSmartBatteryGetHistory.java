// Stand-in for the vendor SDK's missing DataSmartBatteryGetHistory packet: reads a smart battery's history of warning flags.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatteryGetHistory extends BaseData {
    private static final DataSmartBatteryGetHistory INSTANCE = new DataSmartBatteryGetHistory();

    private int index;
    private long[] history;

    public static DataSmartBatteryGetHistory getInstance() {
        return INSTANCE;
    }

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetHistory setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    /** Null when nothing was received. */
    public long[] getHistory() {
        return this.history;
    }

    public void setHistory(long[] history) {
        this.history = history;
    }
}
