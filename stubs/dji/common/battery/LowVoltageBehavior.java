// Stand-in for the vendor SDK's missing LowVoltageBehavior: only the members that the SDK tree calls.
package dji.common.battery;

/**
 * What the aircraft does at a low cell voltage level. The tree only passes it through, so no
 * constant is named.
 */
public enum LowVoltageBehavior {
}
