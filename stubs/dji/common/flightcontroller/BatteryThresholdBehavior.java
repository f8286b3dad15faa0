// Stand-in for the vendor SDK's missing BatteryThresholdBehavior: what the aircraft does at its current battery level.
package dji.common.flightcontroller;

public enum BatteryThresholdBehavior {
    GO_HOME(1),
    LAND_IMMEDIATELY(2),
    UNKNOWN(255);

    private final int value;

    BatteryThresholdBehavior(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static BatteryThresholdBehavior find(int value) {
        for (BatteryThresholdBehavior constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
