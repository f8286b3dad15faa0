// Stand-in for the vendor SDK's missing DataSimulatorGetPushConnectHeartPacket packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSimulatorGetPushConnectHeartPacket extends BaseData {
    private static final DataSimulatorGetPushConnectHeartPacket INSTANCE = new DataSimulatorGetPushConnectHeartPacket();

    private int flag;

    public static DataSimulatorGetPushConnectHeartPacket getInstance() {
        return INSTANCE;
    }

    public DataSimulatorGetPushConnectHeartPacket setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public int getFlag() {
        return this.flag;
    }
}
