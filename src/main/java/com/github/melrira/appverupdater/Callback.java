package com.github.melrira.appverupdater;

import com.github.melrira.appverupdater.enums.UpdateErrors;

/**
 * Receives the outcome of an update check. On a failure the cause is given as an UpdateErrors
 * value.
 */
public interface Callback {
    /**
     * No update. Update process completed.
     */
    void onComplete();

    /**
     * Update proccess was failed, for more information see {@link UpdateErrors}.
     * @param error Error details.
     */
    void onFailure(UpdateErrors error);

    /**
     * The update dialog not shown.
     */
    void onDialogNotShown();

    /**
     * The update dialog was dismissed.
     */
    void onDialogDismiss();
}
