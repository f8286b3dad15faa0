// Stand-in for the vendor SDK's missing TapFlyMode: the direction a tap-fly mission flies in.
package dji.common.mission.tapfly;

/**
 * value() is the direction type code sent to the aircraft (TapFlyStartRequest.TapFlyDirectionType).
 */
public enum TapFlyMode {
    FORWARD(0),
    BACKWARD(1),
    FREE(2),
    UNKNOWN(255);

    private final int value;

    TapFlyMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
