// Stand-in for the vendor SDK's missing DataRcSetWorkMode packet: sets whether the remote controller works as master or slave.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetWorkMode extends BaseData {
    private static final DataRcSetWorkMode INSTANCE = new DataRcSetWorkMode();

    private WorkModeType mode;

    public static DataRcSetWorkMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetWorkMode setMode(WorkModeType mode) {
        this.mode = mode;
        return this;
    }

    public WorkModeType getMode() {
        return this.mode;
    }

    /** The work modes, with the codes of the SDK's remote controller modes. */
    public enum WorkModeType {
        Master(0),
        Slave(1),
        OTHER(255);

        private final int value;

        WorkModeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /** The constant whose code is given; OTHER for any other code. */
        public static WorkModeType find(int value) {
            for (WorkModeType constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return OTHER;
        }
    }
}
