// Stand-in for the vendor SDK's missing DataFlycSetVoltageWarnning packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSetVoltageWarnning extends BaseData {
    private static final DataFlycSetVoltageWarnning INSTANCE = new DataFlycSetVoltageWarnning();

    private DataFlycGetVoltageWarnning.WarnningLevel warnningLevel;
    private int value;
    private boolean needGoHome;
    private boolean needLand;

    public static DataFlycSetVoltageWarnning getInstance() {
        return INSTANCE;
    }

    public DataFlycSetVoltageWarnning setWarnningLevel(DataFlycGetVoltageWarnning.WarnningLevel warnningLevel) {
        this.warnningLevel = warnningLevel;
        return this;
    }

    public DataFlycGetVoltageWarnning.WarnningLevel getWarnningLevel() {
        return this.warnningLevel;
    }

    public DataFlycSetVoltageWarnning setValue(int value) {
        this.value = value;
        return this;
    }

    public int getValue() {
        return this.value;
    }

    public DataFlycSetVoltageWarnning setNeedGoHome(boolean needGoHome) {
        this.needGoHome = needGoHome;
        return this;
    }

    public boolean getNeedGoHome() {
        return this.needGoHome;
    }

    public DataFlycSetVoltageWarnning setNeedLand(boolean needLand) {
        this.needLand = needLand;
        return this;
    }

    public boolean getNeedLand() {
        return this.needLand;
    }
}
