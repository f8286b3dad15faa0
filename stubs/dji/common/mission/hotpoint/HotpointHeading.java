// Stand-in for the vendor SDK's missing HotpointHeading: the heading the aircraft keeps while flying around the point (the camera direction code sent to the aircraft).
package dji.common.mission.hotpoint;

/**
 * The tree only moves this code between the aircraft and the mission and never names a value, so
 * a value is the code itself. Values with the same code are equal.
 */
public final class HotpointHeading {
    private final int value;

    private HotpointHeading(int value) {
        this.value = value;
    }

    public static HotpointHeading find(int value) {
        return new HotpointHeading(value);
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
        return o instanceof HotpointHeading && ((HotpointHeading) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
