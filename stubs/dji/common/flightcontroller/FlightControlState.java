// Stand-in for the vendor SDK's missing FlightControlState: the flight-control mode codes that FlightKeys maps pushes to.
package dji.common.flightcontroller;

public enum FlightControlState {
    MANUAL(0),
    ATTI(1),
    LANDING(2),
    TAKEOFF(3),
    GO_HOME(4),
    JOYSTICK(5),
    NAVI_GO(6),
    CLICK_GO(7),
    ATTI_SINGLE(8),
    GPS_VISION(9),
    GPS(10),
    TRACKING(14),
    POINTING(15),
    SPORT(16),
    NOVICE(17),
    TERRAIN_TRACKING(18),
    ADV_GO_HOME(19),
    ADV_LANDING(20),
    TRIPOD(21),
    TRACK_HEADLOCK(22),
    UNKNOWN(255);

    private final int value;

    FlightControlState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given mode code, or UNKNOWN when no constant has it.
     */
    public static FlightControlState find(int value) {
        for (FlightControlState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
