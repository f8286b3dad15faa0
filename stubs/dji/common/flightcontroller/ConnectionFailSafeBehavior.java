// Stand-in for the vendor SDK's missing ConnectionFailSafeBehavior: what the aircraft does when the remote-controller link is lost.
package dji.common.flightcontroller;

public enum ConnectionFailSafeBehavior {
    UNKNOWN(255);

    private final int value;

    ConnectionFailSafeBehavior(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Returns the constant with the given value, or UNKNOWN when no constant has it.
     */
    public static ConnectionFailSafeBehavior find(int value) {
        for (ConnectionFailSafeBehavior constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return UNKNOWN;
    }
}
