// Stand-in for the vendor SDK's missing DataFlycActiveStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;
import dji.midware.data.model.base.DataOperateType;

public class DataFlycActiveStatus extends BaseData {
    private static final DataFlycActiveStatus INSTANCE = new DataFlycActiveStatus();

    private int version;
    private DataOperateType.Type type;
    private String sn;

    public static DataFlycActiveStatus getInstance() {
        return INSTANCE;
    }

    public DataFlycActiveStatus setVersion(int version) {
        this.version = version;
        return this;
    }

    public int getVersion() {
        return this.version;
    }

    public DataFlycActiveStatus setType(DataOperateType.Type type) {
        this.type = type;
        return this;
    }

    public DataOperateType.Type getType() {
        return this.type;
    }

    public String getSN() {
        return this.sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }
}
