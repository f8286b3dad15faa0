// Stand-in for the vendor SDK's missing GimbalAttitudeActionError: only the members that the SDK tree calls.
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/**
 * Why a gimbal-attitude action refuses its parameters. Constants are compared by identity.
 */
public class GimbalAttitudeActionError extends DJIError {
    public static final GimbalAttitudeActionError COMPLETION_TIME_INVALID = new GimbalAttitudeActionError("The completion time is invalid.");
    public static final GimbalAttitudeActionError PITCH_OUTSIDE_MAX_CAPABILITIES = new GimbalAttitudeActionError("The pitch is outside the gimbal's range.");
    public static final GimbalAttitudeActionError ROLL_OUTSIDE_MAX_CAPABILITIES = new GimbalAttitudeActionError("The roll is outside the gimbal's range.");
    public static final GimbalAttitudeActionError YAW_OUTSIDE_MAX_CAPABILITIES = new GimbalAttitudeActionError("The yaw is outside the gimbal's range.");

    private GimbalAttitudeActionError(String description) {
        super(description);
    }
}
