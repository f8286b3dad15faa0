// Stand-in for the vendor SDK's missing FollowMeHeading: the heading the aircraft keeps while following.
package dji.common.mission.followme;

/**
 * The tree never names a heading, so a value is its code. Values with the same code are equal.
 */
public final class FollowMeHeading {
    private final int value;

    public FollowMeHeading(int value) {
        this.value = value;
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
        return o instanceof FollowMeHeading && ((FollowMeHeading) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
