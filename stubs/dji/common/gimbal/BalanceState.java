// Stand-in for the vendor SDK's missing BalanceState: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Handheld gimbal balance state, read from the SDK cache. The tree only passes it through, so no
 * constant is named.
 */
public enum BalanceState {
}
