/*
 * Completion callback that carries a MissionOperator and an integer state code, and on each result
 * forwards both, with the outer callback and the error, to
 * MissionOperator.handleTransitionCallback.
 */
package dji.internal.fsm.state;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;

final class StateCompletionCallback implements CompletionCallback {
    private final MissionOperator state;
    /**
     * Captured when the callback is created and passed unchanged to the handler each time onResult
     * runs.
     */
    private final int stateCode;
    private final CompletionCallback callback;

    private StateCompletionCallback(MissionOperator state, int stateCode, CompletionCallback callback) {
        this.state = state;
        this.stateCode = stateCode;
        this.callback = callback;
    }

    public static CompletionCallback create(MissionOperator state, int stateCode, CompletionCallback callback) {
        return new StateCompletionCallback(state, stateCode, callback);
    }

    @Override
    public void onResult(DJIError error) {
        MissionOperator.handleTransitionCallback(this.state, this.stateCode, this.callback, error);
    }
}
