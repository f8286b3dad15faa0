// Stand-in for the vendor SDK's missing PairingState: the remote controller's pairing states.
package dji.common.remotecontroller;

public enum PairingState {
    UNPAIRED,
    PAIRING,
    PAIRED,
    UNKNOWN
}
