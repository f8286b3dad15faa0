package dji.sdk.mission.followme;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.mission.followme.FollowMeMissionEvent;

/**
 * Callbacks are posted through ThreadUtil after the event bus delivers on a computation thread.
 */
public interface FollowMeMissionOperatorListener {

    /**
     * Event notifying the listener that the follow me mission has finished execution or was stopped.
     *
     * @param djiError in case of errors during execution. Can be null.
     */
    void onExecutionFinish(@Nullable DJIError djiError);

    /**
     * Event notifying the listener that the follow me mission has started execution.
     */
    void onExecutionStart();

    /**
     * Notification for any update on the status of mission execution.
     *
     * @param executionEvent to get the status of the mission execution
     */
    void onExecutionUpdate(@NonNull FollowMeMissionEvent executionEvent);

}
