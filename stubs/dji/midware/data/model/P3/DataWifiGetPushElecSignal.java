// Stand-in for the vendor SDK's missing DataWifiGetPushElecSignal packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataWifiGetPushElecSignal extends BaseData {
    private static final DataWifiGetPushElecSignal INSTANCE = new DataWifiGetPushElecSignal();

    private SignalStatus signalStatus;

    public static DataWifiGetPushElecSignal getInstance() {
        return INSTANCE;
    }

    public SignalStatus getSignalStatus() {
        return this.signalStatus;
    }

    public void setSignalStatus(SignalStatus signalStatus) {
        this.signalStatus = signalStatus;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class SignalStatus {
        private final int value;

        public SignalStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
