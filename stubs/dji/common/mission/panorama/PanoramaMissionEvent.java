// Stand-in for the vendor SDK's missing PanoramaMissionEvent: one update of a panorama mission.
package dji.common.mission.panorama;

import dji.common.error.DJIError;

public class PanoramaMissionEvent {
    private final PanoramaMissionState previousState;
    private final PanoramaMissionState currentState;
    private final PanoramaMissionExecutionState executionState;
    private final DJIError error;

    public PanoramaMissionEvent(PanoramaMissionState previousState, PanoramaMissionState currentState,
                                PanoramaMissionExecutionState executionState, DJIError error) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.executionState = executionState;
        this.error = error;
    }

    public PanoramaMissionState getPreviousState() {
        return previousState;
    }

    public PanoramaMissionState getCurrentState() {
        return currentState;
    }

    public PanoramaMissionExecutionState getExecutionState() {
        return executionState;
    }

    public DJIError getError() {
        return error;
    }
}
