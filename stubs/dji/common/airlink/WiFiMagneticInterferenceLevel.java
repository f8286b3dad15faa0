// Stand-in for the vendor SDK's missing WiFiMagneticInterferenceLevel: interference levels with their raw codes.
package dji.common.airlink;

public enum WiFiMagneticInterferenceLevel {
    LOW(0),
    MEDIUM(1),
    HIGH(2),
    UNKNOWN(255);

    private final int value;

    WiFiMagneticInterferenceLevel(int value) {
        this.value = value;
    }

    /**
     * The level whose code is given; UNKNOWN for any other code.
     */
    public static WiFiMagneticInterferenceLevel find(int value) {
        for (WiFiMagneticInterferenceLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return UNKNOWN;
    }
}
