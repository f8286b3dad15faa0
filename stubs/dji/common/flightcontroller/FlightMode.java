// Stand-in for the vendor SDK's missing FlightMode: the flight mode the flight controller reports.
package dji.common.flightcontroller;

/**
 * Each value is the code of the flight-controller state (DataOsdGetPushCommon.FLYC_STATE) the mode
 * stands for: AutoLanding, AutoTakeoff, GoHome, GPS_HotPoint, NaviGo, NaviMissionFollow, ClickGo,
 * NaviSubMode_Tracking, SPORT and TRIPOD_GPS.
 */
public enum FlightMode {
    /**
     * Only some of the SDK's flight modes are here; the rest give UNKNOWN.
     */
    AUTO_LANDING(6),
    AUTO_TAKEOFF(8),
    GO_HOME(9),
    GPS_HOT_POINT(14),
    GPS_WAYPOINT(17),
    GPS_FOLLOW_ME(18),
    GPS_SPORT(22),
    TAP_FLY(19),
    ACTIVE_TRACK(20),
    TRIPOD(27),
    /**
     * No flight-controller state stands for these two, so find never gives them; -1 is no state's
     * code.
     */
    CONFIRM_LANDING(-1),
    MOTORS_JUST_STARTED(-1),
    UNKNOWN(255);

    private final int value;

    FlightMode(int value) {
        this.value = value;
    }

    /**
     * Returns the constant with the given flight-controller state value, or UNKNOWN when no
     * constant has it.
     */
    public static FlightMode find(int value) {
        for (FlightMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
