// Stand-in for the vendor SDK's missing PairingState: only the members that the SDK tree calls.
package dji.common.battery;

/**
 * Battery pairing state.
 */
public enum PairingState {
    PAIRED,
    UNPAIRED
}
