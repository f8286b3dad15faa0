package dji.keysdk.callback;

import android.support.annotation.NonNull;

import dji.common.error.DJIError;

/**
 * Callback to receive completion / failure notification and get value.
 */
public interface GetCallback {
    /**
     * Receive callback notification with the value.
     * @param value value retrieved. Cast to type that is required by the value.
     */
    void onSuccess(@NonNull Object value);

    /**
     * Receive callback notification on the error in retrieving the value.
     * @param error Error associated with retrieving the key.
     */
    void onFailure(@NonNull DJIError error);
}
