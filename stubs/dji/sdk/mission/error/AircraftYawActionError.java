// Stand-in for the vendor SDK's missing AircraftYawActionError: only the members that the SDK tree calls.
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/**
 * Why an aircraft-yaw action refuses its parameters. Constants are compared by identity.
 */
public class AircraftYawActionError extends DJIError {
    public static final AircraftYawActionError INVALID_ANGLE_VALUE = new AircraftYawActionError("The angle is out of range.");
    public static final AircraftYawActionError INVALID_ROTATION_SPEED = new AircraftYawActionError("The rotation speed is out of range.");

    private AircraftYawActionError(String description) {
        super(description);
    }
}
