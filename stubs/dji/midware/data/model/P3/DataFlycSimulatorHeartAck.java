// Stand-in for the vendor SDK's missing DataFlycSimulatorHeartAck packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSimulatorHeartAck extends BaseData {
    private static final DataFlycSimulatorHeartAck INSTANCE = new DataFlycSimulatorHeartAck();

    public static DataFlycSimulatorHeartAck getInstance() {
        return INSTANCE;
    }
}
