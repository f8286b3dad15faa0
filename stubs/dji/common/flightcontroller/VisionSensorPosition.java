// Stand-in for the vendor SDK's missing VisionSensorPosition: where an obstacle-sensing camera sits on the aircraft.
package dji.common.flightcontroller;

public enum VisionSensorPosition {
    NOSE,
    TAIL,
    LEFT,
    RIGHT
}
