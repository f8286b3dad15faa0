// Stand-in for the vendor SDK's missing DataFlycStopIoc packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycStopIoc extends BaseData {
    private static final DataFlycStopIoc INSTANCE = new DataFlycStopIoc();

    private int result;

    public static DataFlycStopIoc getInstance() {
        return INSTANCE;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
