// Stand-in for the vendor SDK's missing PlaybackPlayer: only the members that the SDK tree calls.
package dji.internal.camera;

import dji.common.error.DJICameraError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays camera video files on the mobile device. This stand-in decodes nothing: it keeps the
 * playback state listeners it is given, plays no file and answers every playback command with
 * COMMON_UNSUPPORTED.
 */
public abstract class PlaybackPlayer {
    protected List<MediaManager.VideoPlaybackStateListener> playbackStateListeners = new ArrayList<MediaManager.VideoPlaybackStateListener>();

    public synchronized void setPlaybackStateListeners(List<MediaManager.VideoPlaybackStateListener> listeners) {
        this.playbackStateListeners = new ArrayList<MediaManager.VideoPlaybackStateListener>(listeners);
    }

    public boolean canPlay(MediaFile mediaFile) {
        return false;
    }

    public void play(MediaFile mediaFile, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void pause(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void resume(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void seekTo(float position, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void stop(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public synchronized void destroy() {
        playbackStateListeners.clear();
    }
}
