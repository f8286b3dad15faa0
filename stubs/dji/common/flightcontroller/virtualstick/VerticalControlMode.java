// Stand-in for the vendor SDK's missing VerticalControlMode: how the vertical throttle of virtual-stick data is read.
package dji.common.flightcontroller.virtualstick;

public enum VerticalControlMode {
    VELOCITY(0),
    POSITION(1);

    private final int value;

    VerticalControlMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
