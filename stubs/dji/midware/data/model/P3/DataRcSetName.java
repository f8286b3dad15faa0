// Stand-in for the vendor SDK's missing DataRcSetName packet: sets the remote controller's name.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetName extends BaseData {
    private static final DataRcSetName INSTANCE = new DataRcSetName();

    private String name;

    public static DataRcSetName getInstance() {
        return INSTANCE;
    }

    public DataRcSetName setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return this.name;
    }
}
