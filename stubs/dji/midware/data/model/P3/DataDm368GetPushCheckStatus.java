// Stand-in for the vendor SDK's missing DataDm368GetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataDm368GetPushCheckStatus extends BaseData {
    private boolean encryptStatus;
    private boolean connectStatus68013;

    public boolean getEncryptStatus() {
        return this.encryptStatus;
    }

    public void setEncryptStatus(boolean encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    public boolean get68013ConnectStatus() {
        return this.connectStatus68013;
    }

    public void set68013ConnectStatus(boolean connectStatus68013) {
        this.connectStatus68013 = connectStatus68013;
    }
}
