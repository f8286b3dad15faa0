// Stand-in for the vendor SDK's missing DataRcSetPassword packet: sets the remote controller's password.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetPassword extends BaseData {
    private static final DataRcSetPassword INSTANCE = new DataRcSetPassword();

    private int password;

    public static DataRcSetPassword getInstance() {
        return INSTANCE;
    }

    public DataRcSetPassword setPassword(int password) {
        this.password = password;
        return this;
    }

    public int getPassword() {
        return this.password;
    }
}
