// Stand-in for the vendor SDK's missing DataOsdGetPushSweepFrequency packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdGetPushSweepFrequency extends BaseData {
    private static final DataOsdGetPushSweepFrequency INSTANCE = new DataOsdGetPushSweepFrequency();

    private int[] signalList = new int[0];

    public static DataOsdGetPushSweepFrequency getInstance() {
        return INSTANCE;
    }

    public int[] getSignalList() {
        return this.signalList;
    }

    public void setSignalList(int[] signalList) {
        this.signalList = signalList;
    }
}
