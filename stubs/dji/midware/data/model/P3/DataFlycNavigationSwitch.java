// Stand-in for the vendor SDK's missing DataFlycNavigationSwitch packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycNavigationSwitch extends BaseData {
    private static final DataFlycNavigationSwitch INSTANCE = new DataFlycNavigationSwitch();

    private GS_COMMAND command;
    private int result;

    public static DataFlycNavigationSwitch getInstance() {
        return INSTANCE;
    }

    public DataFlycNavigationSwitch setCommand(GS_COMMAND command) {
        this.command = command;
        return this;
    }

    public GS_COMMAND getCommand() {
        return this.command;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public enum GS_COMMAND {
        OPEN_GROUND_STATION,
        CLOSE_GROUND_STATION
    }
}
