// Stand-in for the vendor SDK's missing DataFlycStartSimulator packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycStartSimulator extends BaseData {
    private static final DataFlycStartSimulator INSTANCE = new DataFlycStartSimulator();

    private int flag;

    public static DataFlycStartSimulator getInstance() {
        return INSTANCE;
    }

    public DataFlycStartSimulator setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public int getFlag() {
        return this.flag;
    }
}
