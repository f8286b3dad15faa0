// Stand-in for the vendor SDK's missing DataOsdSetConfig packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdSetConfig extends BaseData {
    private static final DataOsdSetConfig INSTANCE = new DataOsdSetConfig();

    private boolean isAuto;
    private int mcs;

    public static DataOsdSetConfig getInstance() {
        return INSTANCE;
    }

    public DataOsdSetConfig setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
        return this;
    }

    public boolean getIsAuto() {
        return this.isAuto;
    }

    public DataOsdSetConfig setMcs(int mcs) {
        this.mcs = mcs;
        return this;
    }

    public int getMcs() {
        return this.mcs;
    }
}
