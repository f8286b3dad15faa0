// Stand-in for the vendor SDK's missing DataRcAckGimbalCtrPermission packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcAckGimbalCtrPermission extends BaseData {
    private static final DataRcAckGimbalCtrPermission INSTANCE = new DataRcAckGimbalCtrPermission();

    private boolean isAgree;

    public static DataRcAckGimbalCtrPermission getInstance() {
        return INSTANCE;
    }

    /** Whether the slave's request for gimbal control is granted. */
    public void setIsAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public boolean getIsAgree() {
        return this.isAgree;
    }
}
