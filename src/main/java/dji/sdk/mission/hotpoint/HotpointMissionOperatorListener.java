package dji.sdk.mission.hotpoint;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.mission.hotpoint.HotpoinMissionEvent;

/**
 * Listener for hotpoint mission operator.
 */
public interface HotpointMissionOperatorListener {

    /**
     * Callback that will be called when the hotpoint mission finishes execution or is forced to stop execution.
     * @param error Error of the execution, or null.
     */
    void onExecutionFinish(@Nullable DJIError error);

    /**
     * Callback that will be called when the hotpoint mission starts execution.
     */
    void onExecutionStart();

    /**
     * Callback that will be called during the hotpoint mission execution.
     * @param event Value representing state and current radius of the mission event.
     */
    void onExecutionUpdate(@NonNull HotpoinMissionEvent event);
}
