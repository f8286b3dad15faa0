// Stand-in for the vendor SDK's missing DataRcGetSearchMode packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetSearchMode extends BaseData {
    private static final DataRcGetSearchMode INSTANCE = new DataRcGetSearchMode();

    private boolean isOpen;

    public static DataRcGetSearchMode getInstance() {
        return INSTANCE;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
