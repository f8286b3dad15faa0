// Stand-in for the vendor SDK's missing DataOsdGetPushConfig packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdGetPushConfig extends BaseData {
    private static final DataOsdGetPushConfig INSTANCE = new DataOsdGetPushConfig();

    private boolean isAuto;
    private int mcs;

    public static DataOsdGetPushConfig getInstance() {
        return INSTANCE;
    }

    public boolean getIsAuto() {
        return this.isAuto;
    }

    public void setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public int getMcs() {
        return this.mcs;
    }

    public void setMcs(int mcs) {
        this.mcs = mcs;
    }
}
