/*
 * Plays media files through an inherited player object and reports to callers through
 * CallbackDispatcher. Each control method runs an inherited check first; if that yields an error,
 * it posts the error and returns without touching the player. Otherwise it drives the player,
 * posts a null (success) completion, then posts a second runnable that pushes a playback state to
 * every registered listener. In handler mode the two posts run in order, so the caller's
 * completion fires before listeners see the new status. stateBuilder is shared across calls, so
 * each update keeps fields set earlier, such as the mediaFile from playMedia, unless they are
 * overwritten.
 */
package dji.internal.camera;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;

public class H1CameraPlayer extends CameraPlayer {
    private static final String TAG = "H1CameraPlayer";

    public H1CameraPlayer() {
        initPlayer();
        initPlayerListener();
    }

    @Override
    public void seekTo(float position, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkSeek(position);
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
            return;
        }
        // The cast truncates toward zero, so a position of 12.9 seeks to 12. No listener update is
        // posted after a seek.
        this.player.seekTo((int) position);
        CallbackDispatcher.postCompletion(callback, (DJIError) null);
    }

    @Override
    public void play(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkPlay();
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
            return;
        }
        this.player.resume();
        CallbackDispatcher.postCompletion(callback, (DJIError) null);
        // listeners is tested for null when posting, but its size is read when the runnable runs,
        // so listeners added or removed in between change who is notified.
        if (this.listeners != null) {
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (H1CameraPlayer.this.listeners.size() > 0) {
                        for (MediaManager.VideoPlaybackStateListener listener : H1CameraPlayer.this.listeners) {
                            listener.onUpdate(H1CameraPlayer.this.stateBuilder.status(MediaFile.VideoPlaybackStatus.PLAYING).build());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void playMedia(final MediaFile file, CommonCallbacks.CompletionCallback callback) {
        // There is no check step here, so file must be non-null; a null file throws before
        // anything is posted.
        this.player.setFileInfo(file.getInnerFileInfo());
        this.player.start();
        CallbackDispatcher.postCompletion(callback, (DJIError) null);
        if (this.listeners != null) {
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (H1CameraPlayer.this.listeners.size() > 0) {
                        for (MediaManager.VideoPlaybackStateListener listener : H1CameraPlayer.this.listeners) {
                            // Position and cache fields are reset to 0 so values left from the
                            // previous file don't carry into the new file's first update.
                            H1CameraPlayer.this.stateBuilder.mediaFile(file).status(MediaFile.VideoPlaybackStatus.PLAYING).position(0.0f).cachedPercentage(0).cachedPosition(0);
                            listener.onUpdate(H1CameraPlayer.this.stateBuilder.build());
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isPlayableFile(MediaFile file) {
        // Only MP4, MOV and M4V pass; a null file or any other type, such as a still image,
        // returns false.
        if (file == null || !(file.getMediaType() == MediaFile.MediaType.MP4 || file.getMediaType() == MediaFile.MediaType.MOV || file.getMediaType() == MediaFile.MediaType.M4V)) {
            return false;
        }
        return true;
    }

    @Override
    public void pause(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkPause();
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
            return;
        }
        this.player.pause();
        CallbackDispatcher.postCompletion(callback, (DJIError) null);
        if (this.listeners != null) {
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (H1CameraPlayer.this.listeners.size() > 0) {
                        for (MediaManager.VideoPlaybackStateListener listener : H1CameraPlayer.this.listeners) {
                            listener.onUpdate(H1CameraPlayer.this.stateBuilder.status(MediaFile.VideoPlaybackStatus.PAUSED).build());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void stop(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkStop();
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
            return;
        }
        // The STOPPED update keeps whatever position stateBuilder last held, since only the status
        // is changed here.
        this.player.stop();
        CallbackDispatcher.postCompletion(callback, (DJIError) null);
        if (this.listeners != null) {
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (H1CameraPlayer.this.listeners.size() > 0) {
                        for (MediaManager.VideoPlaybackStateListener listener : H1CameraPlayer.this.listeners) {
                            listener.onUpdate(H1CameraPlayer.this.stateBuilder.status(MediaFile.VideoPlaybackStatus.STOPPED).build());
                        }
                    }
                }
            });
        }
    }
}
