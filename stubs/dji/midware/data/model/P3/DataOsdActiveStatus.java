// Stand-in for the vendor SDK's missing DataOsdActiveStatus packet: reads the activation status and serial number through the image link.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdActiveStatus extends BaseData {
    private static final DataOsdActiveStatus INSTANCE = new DataOsdActiveStatus();

    private BaseData.RequestType type;
    private String sn;

    public static DataOsdActiveStatus getInstance() {
        return INSTANCE;
    }

    public DataOsdActiveStatus setType(BaseData.RequestType type) {
        this.type = type;
        return this;
    }

    public BaseData.RequestType getType() {
        return this.type;
    }

    public String getSN() {
        return this.sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }
}
