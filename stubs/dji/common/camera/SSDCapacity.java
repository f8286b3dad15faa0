// Stand-in for the vendor SDK's missing SSDCapacity: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * SSD capacity, looked up from the pushed capacity code. Value 255 is outside the one-byte codes
 * and marks UNKNOWN, which find() returns when no constant matches.
 */
public enum SSDCapacity {
    /**
     * Every code gives UNKNOWN here; the SDK names real capacities.
     */
    UNKNOWN(255);

    private final int value;

    SSDCapacity(int value) {
        this.value = value;
    }

    public static SSDCapacity find(int value) {
        for (SSDCapacity capacity : values()) {
            if (capacity.value == value) {
                return capacity;
            }
        }
        return UNKNOWN;
    }
}
