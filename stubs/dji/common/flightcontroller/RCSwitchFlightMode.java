// Stand-in for the vendor SDK's missing RCSwitchFlightMode: the flight mode a remote-controller switch position selects.
package dji.common.flightcontroller;

public enum RCSwitchFlightMode {
    P,
    F,
    G,
    M,
    A,
    S,
    UNKNOWN
}
