// Stand-in for the vendor SDK's missing DataRcGetPushFollowFocus2 packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Nothing decodes a packet here; the status reads 0 and both control values null until set.
 */
public class DataRcGetPushFollowFocus2 extends BaseData {
    private static final DataRcGetPushFollowFocus2 INSTANCE = new DataRcGetPushFollowFocus2();

    private int curCtrlStatus;
    private DataRcGetPushFollowFocus.CtrlType ctrlType;
    private DataRcGetPushFollowFocus.CtrlDirection ctrlDirection;

    public static DataRcGetPushFollowFocus2 getInstance() {
        return INSTANCE;
    }

    public int getCurCtrlStatus() {
        return this.curCtrlStatus;
    }

    public void setCurCtrlStatus(int curCtrlStatus) {
        this.curCtrlStatus = curCtrlStatus;
    }

    public DataRcGetPushFollowFocus.CtrlType getCtrlType() {
        return this.ctrlType;
    }

    public void setCtrlType(DataRcGetPushFollowFocus.CtrlType ctrlType) {
        this.ctrlType = ctrlType;
    }

    public DataRcGetPushFollowFocus.CtrlDirection getCtrlDirection() {
        return this.ctrlDirection;
    }

    public void setCtrlDirection(DataRcGetPushFollowFocus.CtrlDirection ctrlDirection) {
        this.ctrlDirection = ctrlDirection;
    }
}
