// Stand-in for the vendor SDK's missing DataFlycSendOnboardSdkData packet: the bytes for the robot go to the device hook.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSendOnboardSdkData extends BaseData {
    private static final DataFlycSendOnboardSdkData INSTANCE = new DataFlycSendOnboardSdkData();

    private byte[] data;

    public static DataFlycSendOnboardSdkData getInstance() {
        return INSTANCE;
    }

    public DataFlycSendOnboardSdkData setData(byte[] data) {
        this.data = data;
        return this;
    }

    public byte[] getData() {
        return this.data;
    }
}
