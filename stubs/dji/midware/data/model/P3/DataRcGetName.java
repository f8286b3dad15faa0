// Stand-in for the vendor SDK's missing DataRcGetName packet: reads the remote controller's name.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetName extends BaseData {
    private static final DataRcGetName INSTANCE = new DataRcGetName();

    private String name;

    public static DataRcGetName getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
