// Stand-in for the vendor SDK's missing RequestGimbalControlResult: the enum type the tree passes through the cache.
package dji.common.remotecontroller;

public enum RequestGimbalControlResult {
    /** No result codes are known here, so every code reads as UNKNOWN. */
    UNKNOWN(255);

    private final int value;

    RequestGimbalControlResult(int value) {
        this.value = value;
    }

    /** The result whose code is given; UNKNOWN for any other code. */
    public static RequestGimbalControlResult find(int value) {
        for (RequestGimbalControlResult result : values()) {
            if (result.value == value) {
                return result;
            }
        }
        return UNKNOWN;
    }
}
