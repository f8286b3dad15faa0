// Stand-in for the vendor SDK's missing DJIMissionError: only the members that the SDK tree calls.
package dji.common.error;

/**
 * Errors of the missions and their operators. Constants are compared by identity.
 */
public class DJIMissionError extends DJIError {
    public static final DJIMissionError AIRCRAFT_IN_NO_FLY_ZONE = new DJIMissionError("The aircraft is in a no-fly zone.");
    public static final DJIMissionError AIRCRAFT_NOT_IN_THE_AIR = new DJIMissionError("The aircraft is not in the air.");
    public static final DJIMissionError CANNOT_BYPASS_OBSTACLE = new DJIMissionError("The aircraft cannot bypass the obstacle.");
    public static final DJIMissionError FEATURE_POINT_CANNOT_MATCH = new DJIMissionError("The feature points of the images do not match.");
    public static final DJIMissionError MISSION_NOT_STARTED = new DJIMissionError("The mission has not started.");
    public static final DJIMissionError MISSION_PARAMETERS_INVALID = new DJIMissionError("The mission parameters are invalid.");
    public static final DJIMissionError MODE_ERROR = new DJIMissionError("The flight mode does not allow the mission.");
    public static final DJIMissionError NO_MISSION_RUNNING = new DJIMissionError("No mission is running.");
    public static final DJIMissionError POINTING_AIRCRAFT_NOT_IN_THE_AIR = new DJIMissionError("The aircraft must be in the air for this.");
    public static final DJIMissionError RC_MODE_ERROR = new DJIMissionError("The remote controller's mode switch is not in the required position.");
    public static final DJIMissionError STOPPED_BY_USER = new DJIMissionError("The mission was stopped by the user.");
    public static final DJIMissionError VISION_DATA_ABNORMAL = new DJIMissionError("The vision data is abnormal.");
    public static final DJIMissionError VISION_SENSOR_LOW_QUALITY = new DJIMissionError("The vision sensors' image quality is low.");
    public static final DJIMissionError VISION_SENSOR_OVEREXPOSED = new DJIMissionError("The vision sensors are overexposed.");
    public static final DJIMissionError VISION_SENSOR_UNDEREXPOSED = new DJIMissionError("The vision sensors are underexposed.");
    public static final DJIMissionError VISION_SYSTEM_ERROR = new DJIMissionError("The vision system reports an error.");
    public static final DJIMissionError VISION_SYSTEM_NEEDS_CALIBRATION = new DJIMissionError("The vision system needs calibration.");
    public static final DJIMissionError VISION_SYSTEM_NOT_AUTHORIZED = new DJIMissionError("The vision system has no control of the aircraft.");
    public static final DJIMissionError WAYPOINT_DISTANCE_TOO_CLOSE = new DJIMissionError("The waypoints are too close to each other.");

    DJIMissionError(String description) {
        super(description);
    }
}
