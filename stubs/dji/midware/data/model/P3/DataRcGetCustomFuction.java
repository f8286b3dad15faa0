// Stand-in for the vendor SDK's missing DataRcGetCustomFuction packet: reads the tags of the remote controller's custom buttons.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetCustomFuction extends BaseData {
    private static final DataRcGetCustomFuction INSTANCE = new DataRcGetCustomFuction();

    private int c1;
    private int c2;

    public static DataRcGetCustomFuction getInstance() {
        return INSTANCE;
    }

    public int getC1() {
        return this.c1;
    }

    public void setC1(int c1) {
        this.c1 = c1;
    }

    public int getC2() {
        return this.c2;
    }

    public void setC2(int c2) {
        this.c2 = c2;
    }
}
