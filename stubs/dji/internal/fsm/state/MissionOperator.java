// Stand-in for the vendor SDK's missing MissionOperator: hands the outcome of a mission command to its caller.
package dji.internal.fsm.state;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;

public class MissionOperator {
    /**
     * The result code of a command whose answer carries none: the answer itself means success.
     */
    private static final int RESULT_SUCCESS = 0;

    static int getFixedResultCode() {
        return RESULT_SUCCESS;
    }

    /**
     * The error (null on success) goes to the caller unchanged, whatever the state.
     */
    static void handleTransitionCallback(MissionOperator operator, int stateCode, CompletionCallback callback, DJIError error) {
        CallbackUtils.onResult(callback, error);
    }

    /**
     * A command run in two stages; each stage's outcome goes to the caller unchanged.
     */
    public static class StageAction {
        static void handleCallback(StageAction action, CompletionCallback callback, DJIError error) {
            CallbackUtils.onResult(callback, error);
        }

        static void handleInternalCallbacks(StageAction action, CompletionCallback callback, DJIError error) {
            CallbackUtils.onResult(callback, error);
        }
    }
}
