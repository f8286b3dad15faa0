// Stand-in for the vendor SDK's missing DataRcGetPushFollowFocus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetPushFollowFocus extends BaseData {
    private static final DataRcGetPushFollowFocus INSTANCE = new DataRcGetPushFollowFocus();

    private int curCtrlStatus;
    private CtrlType ctrlType;
    private CtrlDirection ctrlDirection;

    public static DataRcGetPushFollowFocus getInstance() {
        return INSTANCE;
    }

    public int getCurCtrlStatus() {
        return this.curCtrlStatus;
    }

    public void setCurCtrlStatus(int curCtrlStatus) {
        this.curCtrlStatus = curCtrlStatus;
    }

    public CtrlType getCtrlType() {
        return this.ctrlType;
    }

    public void setCtrlType(CtrlType ctrlType) {
        this.ctrlType = ctrlType;
    }

    public CtrlDirection getCtrlDirection() {
        return this.ctrlDirection;
    }

    public void setCtrlDirection(CtrlDirection ctrlDirection) {
        this.ctrlDirection = ctrlDirection;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class CtrlType {
        private final int value;

        public CtrlType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class CtrlDirection {
        private final int value;

        public CtrlDirection(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
