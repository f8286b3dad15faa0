// Stand-in for the vendor SDK's missing DataRtkSetEnabled packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRtkSetEnabled extends BaseData {
    private static final DataRtkSetEnabled INSTANCE = new DataRtkSetEnabled();

    private boolean enabled;

    public static DataRtkSetEnabled getInstance() {
        return INSTANCE;
    }

    public DataRtkSetEnabled setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
