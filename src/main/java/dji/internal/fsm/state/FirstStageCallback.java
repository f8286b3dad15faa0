/*
 * Adapts a completion callback so that when a result arrives, the error goes with the stored stage
 * action and outer callback to StageAction.handleCallback.
 */
package dji.internal.fsm.state;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.state.MissionOperator.StageAction;

final class FirstStageCallback implements CompletionCallback {
    private final StageAction state;
    private final CompletionCallback callback;

    private FirstStageCallback(StageAction state, CompletionCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    /**
     * Stands in for the private constructor; each call returns a new wrapper.
     */
    public static CompletionCallback create(StageAction state, CompletionCallback callback) {
        return new FirstStageCallback(state, callback);
    }

    @Override
    public void onResult(DJIError error) {
        StageAction.handleCallback(this.state, this.callback, error);
    }
}
