// Stand-in for the vendor SDK's missing DataRcGetSearchMasters packet: reads the master remote controllers found by searching.
package dji.midware.data.model.P3;

import android.util.SparseArray;
import dji.midware.data.model.base.BaseData;

public class DataRcGetSearchMasters extends BaseData {
    private static final DataRcGetSearchMasters INSTANCE = new DataRcGetSearchMasters();

    private SparseArray<DataRcGetSlaveList.RcModel> list = new SparseArray<DataRcGetSlaveList.RcModel>();

    public static DataRcGetSearchMasters getInstance() {
        return INSTANCE;
    }

    /** The remote controllers by their IDs. */
    public SparseArray<DataRcGetSlaveList.RcModel> getList() {
        return this.list;
    }

    public void setList(SparseArray<DataRcGetSlaveList.RcModel> list) {
        this.list = list;
    }
}
