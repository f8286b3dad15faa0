// Stand-in for the vendor SDK's missing DataRcSetPairing packet: starts, cancels or reads the remote controller's pairing.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * The pairing state read with the Current action arrives as the first byte of the received data.
 */
public class DataRcSetPairing extends BaseData {
    private static final DataRcSetPairing INSTANCE = new DataRcSetPairing();

    private PairingAction action;

    public static DataRcSetPairing getInstance() {
        return INSTANCE;
    }

    public DataRcSetPairing setAction(PairingAction action) {
        this.action = action;
        return this;
    }

    public PairingAction getAction() {
        return this.action;
    }

    public enum PairingAction {
        Enter,
        Cancel,
        Current
    }
}
