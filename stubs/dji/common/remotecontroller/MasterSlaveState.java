// Stand-in for the vendor SDK's missing MasterSlaveState: the master/slave link status as last set.
package dji.common.remotecontroller;

/**
 * Write-only in this stub: unlike the SDK class it has setters but no getters, so a listener
 * handed this state through Callback can read none of it.
 */
public class MasterSlaveState {
    private String masterId;
    private String slaveId;
    private String authorizationCode;
    private boolean isConnected;
    private int freqPoint;
    private RCMode rcMode;
    private int sendFreq;
    private int receiveFreq;
    private int rssi;

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setFreqPoint(int freqPoint) {
        this.freqPoint = freqPoint;
    }

    public void setRcMode(RCMode rcMode) {
        this.rcMode = rcMode;
    }

    public void setSendFreq(int sendFreq) {
        this.sendFreq = sendFreq;
    }

    public void setReceiveFreq(int receiveFreq) {
        this.receiveFreq = receiveFreq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public interface Callback {
        void onUpdate(MasterSlaveState state);
    }
}
