// Stand-in for the vendor SDK's missing RecordVideoActionError: only the members that the SDK tree calls.
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/**
 * Why a record-video action refuses its parameters. Constants are compared by identity.
 */
public class RecordVideoActionError extends DJIError {
    public static final RecordVideoActionError INVALID_DURATION = new RecordVideoActionError("The duration must be positive.");

    private RecordVideoActionError(String description) {
        super(description);
    }
}
