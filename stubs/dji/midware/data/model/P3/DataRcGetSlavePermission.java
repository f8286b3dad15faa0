// Stand-in for the vendor SDK's missing DataRcGetSlavePermission packet: reads the gimbal permissions of the slave remote controllers.
package dji.midware.data.model.P3;

import android.util.SparseArray;
import dji.midware.data.model.base.BaseData;

public class DataRcGetSlavePermission extends BaseData {
    private static final DataRcGetSlavePermission INSTANCE = new DataRcGetSlavePermission();

    public static DataRcGetSlavePermission getInstance() {
        return INSTANCE;
    }

    private final SparseArray<DataRcGetSlaveList.RcModel> permissions = new SparseArray<DataRcGetSlaveList.RcModel>();

    /** The gimbal permissions received for the slave with the ID, or null when none were. */
    public DataRcGetSlaveList.RcModel getPermission(int id) {
        return this.permissions.get(id);
    }

    /** Device hook: the gimbal permissions of the slave with the ID. */
    public void setPermission(int id, DataRcGetSlaveList.RcModel permission) {
        this.permissions.put(id, permission);
    }
}
