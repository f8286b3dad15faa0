// Stand-in for the vendor SDK's missing GimbalAxis: the enum type the tree passes through the cache.
package dji.common.remotecontroller;

public enum GimbalAxis {
    /** No axis codes are known here, so every code reads as UNKNOWN. */
    UNKNOWN(255);

    private final int value;

    GimbalAxis(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /** The axis whose code is given; UNKNOWN for any other code. */
    public static GimbalAxis find(int value) {
        for (GimbalAxis axis : values()) {
            if (axis.value == value) {
                return axis;
            }
        }
        return UNKNOWN;
    }
}
