// Stand-in for the vendor SDK's missing DataRedundancyStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;
import java.util.ArrayList;
import java.util.List;

public class DataRedundancyStatus extends BaseData {
    private static final DataRedundancyStatus INSTANCE = new DataRedundancyStatus();

    private Command command;
    private List<ModuleStatus> statusList = new ArrayList<ModuleStatus>();

    public static DataRedundancyStatus getInstance() {
        return INSTANCE;
    }

    public DataRedundancyStatus setCommand(Command command) {
        this.command = command;
        return this;
    }

    public Command getCommand() {
        return this.command;
    }

    public List<ModuleStatus> getStatusList() {
        return this.statusList;
    }

    public void setStatusList(List<ModuleStatus> statusList) {
        this.statusList = statusList;
    }

    /** One module's state as received; state is a StatusColor value. */
    public static class ModuleStatus {
        public int state;
    }

    public enum Command {
        ASK_ERR_STATE
    }

    public enum StatusColor {
        GRAY(0),
        GREEN(1),
        GREEN_FLASH(2);

        private final int value;

        StatusColor(int value) {
            this.value = value;
        }

        public static StatusColor ofValue(int value) {
            for (StatusColor item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
}
