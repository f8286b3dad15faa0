// Stand-in for the vendor SDK's missing DataSmartBatteryGetPair packet: reads the pairing checksum of one of two paired smart batteries.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatteryGetPair extends BaseData {
    private int index;
    private String checkSum;

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetPair setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    /** Null when nothing was received. */
    public String getCheckSum() {
        return this.checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }
}
