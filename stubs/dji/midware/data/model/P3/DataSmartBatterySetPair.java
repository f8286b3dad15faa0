// Stand-in for the vendor SDK's missing DataSmartBatterySetPair packet: writes the pairing data to one of two paired smart batteries.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatterySetPair extends BaseData {
    private int index;
    private byte[] pairData;

    /** The battery addressed, counted from 1. */
    public DataSmartBatterySetPair setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public DataSmartBatterySetPair setPairData(byte[] pairData) {
        this.pairData = pairData;
        return this;
    }

    public byte[] getPairData() {
        return this.pairData;
    }
}
