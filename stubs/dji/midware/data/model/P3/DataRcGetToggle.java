// Stand-in for the vendor SDK's missing DataRcGetToggle packet: reads whether the master and slave mode of the remote controller is open.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetToggle extends BaseData {
    private static final DataRcGetToggle INSTANCE = new DataRcGetToggle();

    private boolean isOpen;

    public static DataRcGetToggle getInstance() {
        return INSTANCE;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
