// Stand-in for the vendor SDK's missing AlbumPullCallbacks: only the members that the SDK tree calls.
package dji.logic.album.manager;

import dji.logic.album.model.DJIAlbumPullErrorType;

/**
 * Holder of the album pull callbacks.
 */
public class AlbumPullCallbacks {
    /**
     * Follows one pull: onStart, progress and rate updates, then onSuccess or onFailure.
     */
    public interface PullListener<T> {
        void onStart();

        void onProgress(long progress, long total);

        void onRateUpdate(long total, long current, long persize);

        void onSuccess(T result);

        void onFailure(DJIAlbumPullErrorType errorType);
    }
}
