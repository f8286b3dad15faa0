// Stand-in for the vendor SDK's missing CameraPlayer: the base of the tree's video playback players.
package dji.internal.camera;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the players that play a camera's video files. It keeps the playback state listeners and
 * the state builder the players report through, and serves MediaManager's PlaybackPlayer calls
 * with the players' own controls: play(file) is playMedia, resume is play, canPlay is
 * isPlayableFile, destroy is release.
 */
public abstract class CameraPlayer extends PlaybackPlayer {
    /** The local player of the players that decode on the mobile device; null for the others. */
    protected LocalPlayer player;

    /** Null until listeners are set. */
    protected List<MediaManager.VideoPlaybackStateListener> listeners;

    protected final MediaManager.VideoPlaybackState.Builder stateBuilder = new MediaManager.VideoPlaybackState.Builder();

    /** Resumes the file being played. */
    public abstract void play(CommonCallbacks.CompletionCallback callback);

    /** Starts playing the file from its beginning. */
    public abstract void playMedia(MediaFile file, CommonCallbacks.CompletionCallback callback);

    public abstract boolean isPlayableFile(MediaFile file);

    protected void initPlayer() {
        this.player = new LocalPlayer();
    }

    /** The local player decodes nothing here, so it has no progress to report to listen to. */
    protected void initPlayerListener() {
    }

    public void setListeners(List<MediaManager.VideoPlaybackStateListener> listeners) {
        this.listeners = listeners;
    }

    /** Stops the local player and drops the listeners; tasks already posted then find none. */
    public void release() {
        if (this.player != null) {
            this.player.stop();
        }
        this.listeners = new ArrayList<MediaManager.VideoPlaybackStateListener>();
    }

    /** MEDIA_NO_SUCH_FILE until a file has been given to play. */
    protected DJIError checkPlay() {
        return hasFile() ? null : DJIError.MEDIA_NO_SUCH_FILE;
    }

    protected DJIError checkPause() {
        return checkPlay();
    }

    protected DJIError checkStop() {
        return checkPlay();
    }

    /** As checkPlay; a position before the start or past the end of the file is illegal. */
    protected DJIError checkSeek(float position) {
        DJIError error = checkPlay();
        if (error != null) {
            return error;
        }
        MediaFile file = this.stateBuilder.getMediaFile();
        if (position < 0 || (file != null && position > file.getDurationInSeconds())) {
            return DJICameraError.COMMON_PARAM_ILLEGAL;
        }
        return null;
    }

    private boolean hasFile() {
        return this.stateBuilder.getMediaFile() != null || (this.player != null && this.player.fileInfo != null);
    }

    @Override
    public boolean canPlay(MediaFile mediaFile) {
        return isPlayableFile(mediaFile);
    }

    @Override
    public void play(MediaFile mediaFile, CommonCallbacks.CompletionCallback callback) {
        playMedia(mediaFile, callback);
    }

    @Override
    public void resume(CommonCallbacks.CompletionCallback callback) {
        play(callback);
    }

    /** The players iterate their list on other threads, so they get a copy. */
    @Override
    public synchronized void setPlaybackStateListeners(List<MediaManager.VideoPlaybackStateListener> listeners) {
        setListeners(new ArrayList<MediaManager.VideoPlaybackStateListener>(listeners));
    }

    @Override
    public synchronized void destroy() {
        release();
    }

    /**
     * Plays a file on the mobile device. No video decoder is available here: it keeps the file it
     * is given and renders nothing, so its controls have nothing to act on.
     */
    protected static class LocalPlayer {
        private DJIAlbumFileInfo fileInfo;

        public void setFileInfo(DJIAlbumFileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        public void start() {
        }

        public void pause() {
        }

        public void resume() {
        }

        public void stop() {
        }

        public void seekTo(int position) {
        }
    }
}
