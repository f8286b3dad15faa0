// Stand-in for the vendor SDK's missing RollPitchControlMode: how roll and pitch values of virtual-stick data are read.
package dji.common.flightcontroller.virtualstick;

public enum RollPitchControlMode {
    ANGLE(0),
    VELOCITY(1);

    private final int value;

    RollPitchControlMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
