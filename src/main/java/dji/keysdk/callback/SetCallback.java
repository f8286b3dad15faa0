package dji.keysdk.callback;

import android.support.annotation.NonNull;

import dji.common.error.DJIError;

/**
 * Callback to receive completion or failure notification.
 */
public interface SetCallback {
    /**
     * Called once when the value has been set without error.
     */
    void onSuccess();
    /**
     * KeyManager always passes a non-null error, using COMMON_EXECUTION_FAILED when the cache
     * gives none.
     */
    void onFailure(@NonNull DJIError error);
}
