package dji.keysdk.callback;

import android.support.annotation.NonNull;

import dji.common.error.DJIError;

/**
 * Callback to be notified on the result of an action.
 */
public interface ActionCallback {
    /**
     * Called once when the action completes without error.
     */
    void onSuccess();
    /**
     * KeyManager always passes a non-null error, using COMMON_EXECUTION_FAILED when the cache
     * gives none.
     */
    void onFailure(@NonNull DJIError error);
}
