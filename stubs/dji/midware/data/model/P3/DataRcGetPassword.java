// Stand-in for the vendor SDK's missing DataRcGetPassword packet: reads the remote controller's password.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetPassword extends BaseData {
    private static final DataRcGetPassword INSTANCE = new DataRcGetPassword();

    private int pw;

    public static DataRcGetPassword getInstance() {
        return INSTANCE;
    }

    public int getPw() {
        return this.pw;
    }

    public void setPw(int pw) {
        this.pw = pw;
    }
}
