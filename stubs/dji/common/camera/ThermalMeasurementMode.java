// Stand-in for the vendor SDK's missing ThermalMeasurementMode: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Thermal measurement mode. The tree only passes it through, so no constant is named.
 */
public enum ThermalMeasurementMode {
}
