// Stand-in for the vendor SDK's missing BalanceTestResult: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Result of a gimbal balance test. GimbalImpl indexes values() with a two-bit result code, so the
 * order is the code order.
 */
public enum BalanceTestResult {
    PASS,
    FAIL,
    UNKNOWN
}
