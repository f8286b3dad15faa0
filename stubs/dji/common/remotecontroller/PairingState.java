// Stand-in for the vendor SDK's missing PairingState: the remote controller's pairing states.
package dji.common.remotecontroller;

public enum PairingState {
    UNPAIRED,
    PAIRING,
    PAIRED,
    UNKNOWN;

    /** The state whose code is given, the codes being the constants' order; UNKNOWN for any other code. */
    public static PairingState find(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return UNKNOWN;
    }
}
