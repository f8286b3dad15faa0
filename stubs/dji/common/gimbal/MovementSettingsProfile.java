// Stand-in for the vendor SDK's missing MovementSettingsProfile: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Handheld gimbal movement profile, looked up from a pushed preset id.
 */
public enum MovementSettingsProfile {
    UNKNOWN(-1);

    private final int value;

    MovementSettingsProfile(int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose value is the given preset id, or UNKNOWN when none matches.
     */
    public static MovementSettingsProfile find(int value) {
        // With UNKNOWN as the only constant, every preset id gives UNKNOWN in this stub, unlike
        // the SDK, whose enum also holds named profiles.
        for (MovementSettingsProfile profile : values()) {
            if (profile.value == value) {
                return profile;
            }
        }
        return UNKNOWN;
    }
}
