// Stand-in for the vendor SDK's missing ShootPhotoActionError: only the members that the SDK tree calls.
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/**
 * Why a shoot-photo action refuses its parameters. Constants are compared by identity.
 */
public class ShootPhotoActionError extends DJIError {
    public static final ShootPhotoActionError INVALID_PHOTO_COUNT = new ShootPhotoActionError("The photo count is invalid.");
    public static final ShootPhotoActionError INVALID_TIME_INTERVAL = new ShootPhotoActionError("The time interval is out of range.");

    private ShootPhotoActionError(String description) {
        super(description);
    }
}
