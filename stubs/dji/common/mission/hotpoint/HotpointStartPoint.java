// Stand-in for the vendor SDK's missing HotpointStartPoint: where the aircraft enters the circle (the start-point code sent to the aircraft).
package dji.common.mission.hotpoint;

/**
 * The tree only moves this code between the aircraft and the mission and never names a value, so
 * a value is the code itself. Values with the same code are equal.
 */
public final class HotpointStartPoint {
    private final int value;

    private HotpointStartPoint(int value) {
        this.value = value;
    }

    public static HotpointStartPoint find(int value) {
        return new HotpointStartPoint(value);
    }

    public int value() {
        return value;
    }

    /**
     * The code in decimal.
     */
    public String name() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HotpointStartPoint && ((HotpointStartPoint) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
