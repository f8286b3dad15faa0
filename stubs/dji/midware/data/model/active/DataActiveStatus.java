// Stand-in for the vendor SDK's missing DataActiveStatus: the base of the packets that read a device's activation status and serial number.
package dji.midware.data.model.active;

import dji.midware.data.model.base.BaseData;

public class DataActiveStatus extends BaseData {
    private Type type;
    private String pushSN;

    public DataActiveStatus setType(Type type) {
        this.type = type;
        return this;
    }

    public Type getType() {
        return this.type;
    }

    public String getPushSN() {
        return this.pushSN;
    }

    public void setPushSN(String pushSN) {
        this.pushSN = pushSN;
    }

    public enum Type {
        GET
    }
}
