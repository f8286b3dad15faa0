// Stand-in for the vendor SDK's missing DataRcSetSearchMode packet: starts or stops the search for master remote controllers.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetSearchMode extends BaseData {
    private static final DataRcSetSearchMode INSTANCE = new DataRcSetSearchMode();

    private boolean searching;

    public static DataRcSetSearchMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetSearchMode setSearching(boolean searching) {
        this.searching = searching;
        return this;
    }

    public boolean isSearching() {
        return this.searching;
    }
}
