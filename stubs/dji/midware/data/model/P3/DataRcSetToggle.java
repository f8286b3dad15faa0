// Stand-in for the vendor SDK's missing DataRcSetToggle packet: opens or closes the master and slave mode of the remote controller.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetToggle extends BaseData {
    private static final DataRcSetToggle INSTANCE = new DataRcSetToggle();

    private boolean open;

    public static DataRcSetToggle getInstance() {
        return INSTANCE;
    }

    public DataRcSetToggle setOpen(boolean open) {
        this.open = open;
        return this;
    }

    public boolean isOpen() {
        return this.open;
    }
}
