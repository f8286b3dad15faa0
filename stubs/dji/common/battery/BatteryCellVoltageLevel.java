// Stand-in for the vendor SDK's missing BatteryCellVoltageLevel: only the members that the SDK tree calls.
package dji.common.battery;

/**
 * Cell voltage warning level, LEVEL_0 (no warning) to LEVEL_3 (most severe).
 */
public enum BatteryCellVoltageLevel {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3
}
