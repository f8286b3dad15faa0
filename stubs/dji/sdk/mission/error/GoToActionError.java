// Stand-in for the vendor SDK's missing GoToActionError: only the members that the SDK tree calls.
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/**
 * Why a go-to action refuses its parameters. Constants are compared by identity.
 */
public class GoToActionError extends DJIError {
    public static final GoToActionError INVALID_ALTITUDE = new GoToActionError("The altitude is out of range.");
    public static final GoToActionError INVALID_COORDINATE = new GoToActionError("The coordinate is invalid.");
    public static final GoToActionError INVALID_FLIGHT_SPEED = new GoToActionError("The flight speed is out of range.");

    private GoToActionError(String description) {
        super(description);
    }
}
