// Stand-in for the vendor SDK's missing FlightControlData: one virtual-stick command (pitch, roll, yaw, vertical throttle).
package dji.common.flightcontroller.virtualstick;

/**
 * The SDK class also has setPitch() and setRoll(); this stub lacks both.
 */
public class FlightControlData {
    private float pitch;
    private float roll;
    private float yaw;
    private float verticalThrottle;

    public FlightControlData(float pitch, float roll, float yaw, float verticalThrottle) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.verticalThrottle = verticalThrottle;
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

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getVerticalThrottle() {
        return verticalThrottle;
    }

    public void setVerticalThrottle(float verticalThrottle) {
        this.verticalThrottle = verticalThrottle;
    }
}
