// Stand-in for the vendor SDK's missing YawControlMode: how the yaw value of virtual-stick data is read.
package dji.common.flightcontroller.virtualstick;

public enum YawControlMode {
    ANGLE(0),
    ANGULAR_VELOCITY(1);

    private final int value;

    YawControlMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
