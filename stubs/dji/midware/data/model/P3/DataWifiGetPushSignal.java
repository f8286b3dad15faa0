// Stand-in for the vendor SDK's missing DataWifiGetPushSignal packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataWifiGetPushSignal extends BaseData {
    private static final DataWifiGetPushSignal INSTANCE = new DataWifiGetPushSignal();

    private int signal;

    public static DataWifiGetPushSignal getInstance() {
        return INSTANCE;
    }

    public int getSignal() {
        return this.signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
