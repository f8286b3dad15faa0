// Stand-in for the vendor SDK's missing AircraftMappingStyle: the enum type the tree passes through the cache.
package dji.common.remotecontroller;

public enum AircraftMappingStyle {
    STYLE_1(1),
    STYLE_2(2),
    STYLE_3(3),
    /** The style whose four sticks are mapped one by one. */
    CUSTOM(4),
    UNKNOWN(255);

    private final int value;

    AircraftMappingStyle(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public boolean _equals(int value) {
        return this.value == value;
    }

    /** The style whose code is given; UNKNOWN for any other code. */
    public static AircraftMappingStyle find(int value) {
        for (AircraftMappingStyle style : values()) {
            if (style.value == value) {
                return style;
            }
        }
        return UNKNOWN;
    }
}
