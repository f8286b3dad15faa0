/*
 * Aircraft gimbal that holds angleOffset and pendingFlag, set to 0 and false when it is
 * constructed.
 */
package dji.sdk.gimbal;

public class Phantom3Gimbal extends AircraftGimbal {

    public static final String PHANTOM3_NAME = "Phantom3Gimbal";
    private float angleOffset;
    private boolean pendingFlag;

    public Phantom3Gimbal() {
        this.angleOffset = 0.0f;
        this.pendingFlag = false;
    }
}
