/*
 * Holds one tap-fly mission update: the state before and after a transition, the execution
 * progress and any error, all fixed in the constructor and read through getters.
 */
package dji.sdk.mission.tapfly;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.mission.tapfly.TapFlyExecutionState;
import dji.common.mission.tapfly.TapFlyMissionState;

public class TapFlyMissionEvent {
    @Nullable
    private final DJIError error;
    @NonNull
    private final TapFlyMissionState currentState;
    /**
     * Filled from the constructor's progressState argument and returned by getProgressState.
     */
    @Nullable
    private final TapFlyExecutionState progressState;
    @Nullable
    private final TapFlyMissionState previousState;

    /**
     * Only currentState is marked non-null; the previous state, progress and error may be passed
     * as null.
     */
    public TapFlyMissionEvent(TapFlyMissionState previousState, @NonNull TapFlyMissionState currentState, TapFlyExecutionState progressState, DJIError error) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.progressState = progressState;
        this.error = error;
    }

    @NonNull
    public TapFlyMissionState getCurrentState() {
        return this.currentState;
    }

    @Nullable
    public DJIError getError() {
        return this.error;
    }

    @Nullable
    public TapFlyMissionState getPreviousState() {
        return this.previousState;
    }

    @Nullable
    public TapFlyExecutionState getProgressState() {
        return this.progressState;
    }
}
