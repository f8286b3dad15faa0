/*
 * Turns two fixed failure cases, a command the firmware does not support and an illegal parameter,
 * into calls on a caller's completion callback through CallbackDispatcher. Plain
 * CompletionCallback receivers get the error as a result, and CompletionCallbackWith receivers get
 * it as a failure.
 */
package dji.internal.util;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;

public class CallbackUtils {
    /**
     * A null callback is skipped, so callers may pass one without checking it first.
     */
    public static void notSupportCallback(CommonCallbacks.CompletionCallback callBack) {
        if (callBack != null) {
            CallbackDispatcher.dispatchResult(callBack, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
        }
    }

    public static void notSupportCallback(CommonCallbacks.CompletionCallbackWith callBack) {
        if (callBack != null) {
            CallbackDispatcher.dispatchFailure(callBack, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
        }
    }

    public static void nullInputCallbackOnResult(CommonCallbacks.CompletionCallback callBack) {
        if (callBack != null) {
            CallbackDispatcher.dispatchResult(callBack, DJIError.COMMON_PARAM_ILLEGAL);
        }
    }

    public static void nullInputCallbackOnFailure(CommonCallbacks.CompletionCallbackWith callBack) {
        if (callBack != null) {
            CallbackDispatcher.dispatchFailure(callBack, DJIError.COMMON_PARAM_ILLEGAL);
        }
    }
}
