// Stand-in for the vendor SDK's missing PowerMode: the power mode of a handheld.
package dji.common.handheld;

public enum PowerMode {
    OFF(0),
    UNKNOWN(255);

    private final int value;

    PowerMode(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given power-status value, or UNKNOWN when no constant has it.
     */
    public static PowerMode find(int value) {
        for (PowerMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return UNKNOWN;
    }

    public interface Callback {
        void onUpdate(PowerMode powerMode);
    }
}
