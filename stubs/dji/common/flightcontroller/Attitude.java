// Stand-in for the vendor SDK's missing Attitude: the aircraft attitude in degrees.
package dji.common.flightcontroller;

public class Attitude {
    private final double pitch;
    private final double roll;
    private final double yaw;

    public Attitude(double pitch, double roll, double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }
}
