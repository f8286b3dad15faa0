// Stand-in for the vendor SDK's missing Attitude: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Gimbal attitude in degrees.
 */
public class Attitude {
    private final float pitch;
    private final float roll;
    private final float yaw;

    public Attitude(float pitch, float roll, float yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getYaw() {
        return yaw;
    }
}
