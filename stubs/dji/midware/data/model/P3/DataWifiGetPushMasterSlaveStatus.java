// Stand-in for the vendor SDK's missing DataWifiGetPushMasterSlaveStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataWifiGetPushMasterSlaveStatus extends BaseData {
    private static final DataWifiGetPushMasterSlaveStatus INSTANCE = new DataWifiGetPushMasterSlaveStatus();

    private String masterId;
    private String slaveId;
    private String authCode;
    private String connectState;
    private int freqPoint;
    private StatusMode statusMode;
    private int sendFreq;
    private int recvFreq;
    private int rssi;

    public static DataWifiGetPushMasterSlaveStatus getInstance() {
        return INSTANCE;
    }

    public String getMasterId() {
        return this.masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getSlaveId() {
        return this.slaveId;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getConnectState() {
        return this.connectState;
    }

    public void setConnectState(String connectState) {
        this.connectState = connectState;
    }

    public int getFreqPoint() {
        return this.freqPoint;
    }

    public void setFreqPoint(int freqPoint) {
        this.freqPoint = freqPoint;
    }

    public StatusMode getStatusMode() {
        return this.statusMode;
    }

    public void setStatusMode(StatusMode statusMode) {
        this.statusMode = statusMode;
    }

    public int getSendFreq() {
        return this.sendFreq;
    }

    public void setSendFreq(int sendFreq) {
        this.sendFreq = sendFreq;
    }

    public int getRecvFreq() {
        return this.recvFreq;
    }

    public void setRecvFreq(int recvFreq) {
        this.recvFreq = recvFreq;
    }

    public int getRssi() {
        return this.rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class StatusMode {
        private final int value;

        public StatusMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
