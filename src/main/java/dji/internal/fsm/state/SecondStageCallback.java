/*
 * Wraps a stage action and an outer callback so a completion result is routed to
 * StageAction.handleInternalCallbacks, not the handleCallback path used by the first-stage
 * wrapper.
 */
package dji.internal.fsm.state;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.state.MissionOperator.StageAction;

final class SecondStageCallback implements CompletionCallback {
    private final StageAction state;
    private final CompletionCallback callback;

    private SecondStageCallback(StageAction state, CompletionCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    /**
     * Each call builds a new wrapper; both fields are final and never reassigned.
     */
    public static CompletionCallback create(StageAction state, CompletionCallback callback) {
        return new SecondStageCallback(state, callback);
    }

    @Override
    public void onResult(DJIError error) {
        StageAction.handleInternalCallbacks(this.state, this.callback, error);
    }
}
