// Stand-in for the vendor SDK's missing InspireDownloader: only the members that the SDK tree calls.
package dji.internal.camera;

import android.content.Context;

import dji.sdk.camera.PlaybackManager;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the files selected in playback into a directory. This stand-in has no file transfer
 * link to the camera, so start() reports the download as failed.
 */
public class InspireDownloader {
    private final Context context;
    private File downloadDirectory;
    private PlaybackManager.FileDownloadCallback callback;

    public InspireDownloader(Context context) {
        this.context = context;
    }

    public void setDownloadDirectory(File downloadDirectory) {
        this.downloadDirectory = downloadDirectory;
    }

    public void setCallback(PlaybackManager.FileDownloadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onError(new IOException("no file transfer link to the camera"));
        }
    }
}
