// Stand-in for the vendor SDK's missing DataFlycGetVoltageWarnning packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetVoltageWarnning extends BaseData {
    private static final DataFlycGetVoltageWarnning INSTANCE = new DataFlycGetVoltageWarnning();

    private WarnningLevel warnningLevel;
    private int value;

    public static DataFlycGetVoltageWarnning getInstance() {
        return INSTANCE;
    }

    public DataFlycGetVoltageWarnning setWarnningLevel(WarnningLevel warnningLevel) {
        this.warnningLevel = warnningLevel;
        return this;
    }

    public WarnningLevel getWarnningLevel() {
        return this.warnningLevel;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public enum WarnningLevel {
        First,
        Second
    }
}
