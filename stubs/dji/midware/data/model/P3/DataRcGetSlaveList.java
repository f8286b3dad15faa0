// Stand-in for the vendor SDK's missing DataRcGetSlaveList packet: reads the slave remote controllers connected to this master.
package dji.midware.data.model.P3;

import android.util.SparseArray;
import dji.midware.data.model.base.BaseData;

public class DataRcGetSlaveList extends BaseData {
    private static final DataRcGetSlaveList INSTANCE = new DataRcGetSlaveList();

    private SparseArray<RcModel> list = new SparseArray<RcModel>();

    public static DataRcGetSlaveList getInstance() {
        return INSTANCE;
    }

    /** The remote controllers by their IDs. */
    public SparseArray<RcModel> getList() {
        return this.list;
    }

    public void setList(SparseArray<RcModel> list) {
        this.list = list;
    }

    /** A master or slave remote controller as the remote controllers exchange it. */
    public static class RcModel {
        public int id;
        public boolean isOpen;
        public String name;
        public int password;
        /** The signal quality. */
        public int quality;
        /** Whether it may drive the gimbal's pitch, roll and yaw. */
        public boolean pitch;
        public boolean roll;
        public boolean yaw;
    }
}
