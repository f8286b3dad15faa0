// Stand-in for the vendor SDK's missing FlightCoordinateSystem: the frame roll and pitch values of virtual-stick data refer to.
package dji.common.flightcontroller.virtualstick;

public enum FlightCoordinateSystem {
    GROUND(0);

    private final int value;

    FlightCoordinateSystem(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
