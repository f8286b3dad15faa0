// Stand-in for the vendor SDK's missing PairingState: only the members that the SDK tree calls.
package dji.common.battery;

/**
 * Battery pairing state. The tree only passes it through, so no constant is named.
 */
public enum PairingState {
}
