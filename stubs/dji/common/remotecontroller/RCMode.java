// Stand-in for the vendor SDK's missing RCMode: the remote controller's roles with their raw codes.
package dji.common.remotecontroller;

public enum RCMode {
    MASTER(0),
    SLAVE(1),
    NORMAL(2),
    UNKNOWN(255);

    private final int value;

    RCMode(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * The mode whose code is given; UNKNOWN for any other code.
     */
    public static RCMode find(int value) {
        for (RCMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
