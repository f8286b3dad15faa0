// Stand-in for the vendor SDK's missing AlbumManager: only the members that the SDK tree calls.
package dji.logic.album.manager;

import android.content.Context;

import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.config.P3.DeviceType;

/**
 * Pulls the file list, files and images from the camera album. This stand-in has no album
 * transfer link to the camera, so every pull fails at once with NOT_CONNECTED.
 */
public class AlbumManager {
    private final Context context;
    private final DeviceType deviceType;
    private final String albumDirectory;

    AlbumManager(Context context, DeviceType deviceType, String albumDirectory) {
        this.context = context;
        this.deviceType = deviceType;
        this.albumDirectory = albumDirectory;
    }

    public void pullFileList(AlbumPullCallbacks.PullListener<DJIAlbumDirInfo> listener) {
        fail(listener);
    }

    public void pullMediaData(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    public void pullPanoMediaData(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    public void pullPreviewImage(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    public void pullPanoPreviewImage(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    public void pullThumbnail(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    public void pullPanoThumbnail(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    public void pullTimelapsePreviewImage(DJIAlbumFileInfo fileInfo, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        fail(listener);
    }

    /**
     * No pull is ever in flight, so there is nothing to stop.
     */
    public void stopPulling() {
    }

    private void fail(AlbumPullCallbacks.PullListener<?> listener) {
        if (listener != null) {
            listener.onFailure(DJIAlbumPullErrorType.NOT_CONNECTED);
        }
    }
}
