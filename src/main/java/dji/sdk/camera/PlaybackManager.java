package dji.sdk.camera;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.internal.camera.InspireDownloader;
import dji.midware.data.config.P3.DataError;
import dji.midware.product.ProductManager;
import dji.midware.callback.CommandCallback;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.eventbus.EventBus;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PlaybackManager {
    private static final String TAG = "DJIPlayback";
    /**
     * The interval passed to start() on every command this manager sends.
     */
    private static final long INTERVAL_DATA_CMD = 20;

    private CountDownLatch cdl = null;
    private InspireDownloader inspireDownloader;

    /**
     * The builder is static, so all managers share it. Each push overwrites every field, and
     * build() copies the current values into a new PlaybackState.
     */
    private static PlaybackState.Builder playbackStateBuilder = new PlaybackState.Builder();

    /**
     * Static, so the callback set last through any manager receives the updates from all of them.
     * Setting null stops the updates.
     */
    private static PlaybackState.CallBack cameraPlayBackStateCallBack = null;

    /**
     * Each instance registers with EventBus here. Call destroy() when finished, or the bus keeps
     * the instance and keeps delivering events to it.
     */
    public PlaybackManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * A null return means the command was handed off, not that the camera carried it out.
     * Camera-side results arrive through the playback state pushes.
     */
    public DJICameraError deleteAllSelectedFiles() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.ENTER, (byte) 0x00, (byte) 0x00)
                .start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to delete the file that is currently shown in the single file
     * preview mode. You should enter the single file preview mode before
     * calling this method.
     */
    public DJICameraError deleteCurrentPreviewFile() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.DELETE, (byte) 0x00, (byte) 0x00)
                .start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Destroy the manager
     *
     */
    public void destroy() {
        // Removes the subscription made in the constructor. After this, this instance no longer
        // sees camera state pushes.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Method to download all the files selected
     * 
     * @param fileDestinationDirectory - A File object specifying path
     * @param listener - Callback to hear downloading progress, and completion
     * @see FileDownloadCallback
     */
    public void downloadSelectedFiles(File fileDestinationDirectory, FileDownloadCallback listener) {
        // Errors in this method go to the listener instead of a return value, so the listener must
        // not be null even when the camera is disconnected.
        if (!ServiceManager.getInstance().isConnected()) {
            DJICameraError error = DJICameraError.NOT_CONNECTED;
            listener.onError(new Exception(error.getDescription()));
            return;
        }
        // The selection count comes from the most recent playback push the camera sent, so it can
        // lag behind a selection change that was only just sent. If that count is zero, the
        // download never starts and the listener gets onError.
        if (DataCameraGetPushPlayBackParams.getInstance().getDeleteChioceNum() == 0) {
            listener.onError(new Exception("No Selected Files!"));
            return;
        }

        // A new latch is created on every call, and the camera's success and failure replies both
        // release it. The wait therefore ends on the first answer, or after 3000 ms at most. The
        // download starts in every case, even if the mode switch failed or timed out.
        this.cdl = new CountDownLatch(1);
        DataCameraSetMode.getInstance().setMode(DataCameraGetMode.MODE.DOWNLOAD).start(new CommandCallback() {

            @Override
            public void onSuccess(Object model) {
                PlaybackManager.this.cdl.countDown();
            }

            @Override
            public void onFailure(DataError error) {
                PlaybackManager.this.cdl.countDown();
            }
        });
        try {
            PlaybackManager.this.cdl.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // The downloader is created once and reused on later calls. Each call replaces its
        // directory and callback before starting, so a second call redirects the listener of the
        // first.
        if (PlaybackManager.this.inspireDownloader == null) {
            PlaybackManager.this.inspireDownloader = new InspireDownloader(
                    DJISDKManager.getInstance().getContext());
        }

        PlaybackManager.this.inspireDownloader.setDownloadDirectory(fileDestinationDirectory);
        PlaybackManager.this.inspireDownloader.setCallback(listener);
        PlaybackManager.this.inspireDownloader.start();
    }

    /**
     * Method to enter the multiple file edit mode. After entering this mode,
     * you may perform several operations like Selecting, Deleting, etc. of
     * files in batches
     * 
     * @return DJICameraError
     * @see PlaybackManager#exitMultipleEditMode()
     * @see PlaybackManager#selectAllFiles()
     * @see PlaybackManager#selectAllFilesInPage()
     * @see PlaybackManager#toggleFileSelectionAtIndex(int)
     * @see PlaybackManager#unselectAllFiles()
     * @see PlaybackManager#unselectAllFilesInPage()
     */
    public DJICameraError enterMultipleEditMode() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.DELETE, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to enter the multiple file preview mode.
     * 
     * @return DJICameraError
     * 
     * @see PlaybackManager#proceedToNextMultiplePreviewPage()
     * @see PlaybackManager#proceedToPreviousMultiplePreviewPage()
     */
    public DJICameraError enterMultiplePreviewMode() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.MULTIPLY, (byte) 0x00,
                (byte) 0x00)
                .start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to enter the single file preview mode.
     * 
     * @param index - Index of the file to be previewed.
     * @return DJIError
     * @see PlaybackManager#proceedToNextSinglePreviewPage()
     * @see PlaybackManager#proceedToPreviousSinglePreviewPage()
     */
    public DJIError enterSinglePreviewModeWithIndex(int index) {
        // The connection is checked before the range, so a disconnected camera reports
        // NOT_CONNECTED even for a bad index.
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }
        // The index is sent as a single byte. Only 0 to 8 are accepted.
        if ((index < 0) || (index > 8)) {
            return DJIError.COMMON_PARAM_ILLEGAL;
        }
        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.SINGLE, (byte) index, (byte) 0x00)
                .start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to exit the multiple file edit mode.
     * 
     * @return DJICameraError
     * @see PlaybackManager#enterMultipleEditMode()
     */
    public DJICameraError exitMultipleEditMode() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.CANCEL, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * EventBus delivers the camera's playback pushes here on a background thread, so the state
     * callback also runs off the main thread.
     */
    public void onEventBackgroundThread(DataCameraGetPushPlayBackParams data) {
        if (data != null) {
            SettingsDefinitions.PlaybackMode mode = SettingsDefinitions.PlaybackMode.find(data.getMode().value());
            // On a P4, an UNKNOWN mode is reported as SINGLE_PHOTO_PREVIEW. Every other product
            // passes UNKNOWN through unchanged.
            if (mode == SettingsDefinitions.PlaybackMode.UNKNOWN &&
                ProductManager.getInstance().getProductType() == ProductManager.ProductType.P4) {
                playbackStateBuilder.playbackMode(SettingsDefinitions.PlaybackMode.SINGLE_PHOTO_PREVIEW);
            } else {
                playbackStateBuilder.playbackMode(mode);
            }
            playbackStateBuilder.fileType(SettingsDefinitions.FileType.find(data.getFileType().value()));
            playbackStateBuilder.numberOfThumbnails(data.getFileNum());
            playbackStateBuilder.numberOfMediaFiles(data.getTotalNum());
            playbackStateBuilder.currentSelectedFileIndex(data.getIndex());
            playbackStateBuilder.videoDuration(data.getTotalTime());

            playbackStateBuilder.videoPlayProgress(data.getProgress());
            playbackStateBuilder.videoPlayPosition(data.getCurrent());

            playbackStateBuilder.numberOfSelected(data.getDeleteChioceNum());
            playbackStateBuilder.numberOfPhotos(data.getTotalPhotoNum());
            playbackStateBuilder.numberOfVideos(data.getTotalVideoNum());
            playbackStateBuilder.photoWidth(data.getPhotoWidth());
            playbackStateBuilder.photoHeight(data.getPhotoHeight());
            playbackStateBuilder.playbackDeletionState(SettingsDefinitions.PlaybackDeletionState.find(data.getDelFileStatus().value()));
            playbackStateBuilder.isAllFilesInPageSelected(data.isCurPageSelected());
            playbackStateBuilder.isSelectedFileValid(data.isSelectFileValid());
            playbackStateBuilder.isFileDownloaded(data.isSingleDownloaded());

            // The builder is still updated when no callback is set, so the first callback set
            // later starts from the latest values.
            if (PlaybackManager.cameraPlayBackStateCallBack != null) {
                PlaybackManager.cameraPlayBackStateCallBack.onUpdate(playbackStateBuilder.build());
            }
        }
    }

    /**
     * Method to pause a video currently playing.
     * 
     * @return DJICameraError
     * @see PlaybackManager#playVideo()
     * @see PlaybackManager#stopVideo()
     */
    public DJICameraError pauseVideo() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.ENTER, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to play a video currently selected.
     * 
     * @return DJICameraError
     * @see PlaybackManager#pauseVideo()
     * @see PlaybackManager#playVideoFromPositionInPercent(Byte)
     * @see PlaybackManager#stopVideo()
     */
    public DJICameraError playVideo() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.ENTER, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * 
     * @param percent - Percentage(0-100%) denoting approximate position to
     *        start playing at.
     * @return DJIError
     * @see PlaybackManager#pauseVideo()
     * @see PlaybackManager#playVideo()
     * @see PlaybackManager#stopVideo()
     */
    public DJIError playVideoFromPositionInPercent(Byte percent) {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }
        // Unboxing a null Byte throws here. A Byte never exceeds 127, so only 0 to 100 pass this
        // check.
        if ((percent < 0) || (percent > 100)) {
            return DJIError.COMMON_PARAM_ILLEGAL;
        }

        DataSpecialControl.getInstance().setPlayBackPlayCtr(DataSpecialControl.PlayCtrType.TouchProgress, percent)
                .start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to navigate to the next page of the multiple preview mode.
     * 
     * @return DJICameraError
     * @see PlaybackManager#enterMultiplePreviewMode()
     * @see PlaybackManager#proceedToPreviousMultiplePreviewPage()
     */
    public DJICameraError proceedToNextMultiplePreviewPage() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.PAGEDOWN, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to navigate to the next page of the single file preview mode.
     * 
     * @return DJICameraError
     * @see PlaybackManager#enterSinglePreviewModeWithIndex(int)
     * @see PlaybackManager#proceedToPreviousSinglePreviewPage()
     */
    public DJICameraError proceedToNextSinglePreviewPage() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.RIGHT, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to navigate to the previous page of the multiple file preview
     * mode.
     * 
     * @return DJICameraError
     * @see PlaybackManager#enterMultiplePreviewMode()
     * @see PlaybackManager#proceedToNextMultiplePreviewPage()
     */
    public DJICameraError proceedToPreviousMultiplePreviewPage() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.PAGEUP, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to navigate to the previous page of the single file preview mode.
     * 
     * @return DJICameraError
     * @see PlaybackManager#enterSinglePreviewModeWithIndex(int)
     * @see PlaybackManager#proceedToNextSinglePreviewPage()
     */
    public DJICameraError proceedToPreviousSinglePreviewPage() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.LEFT, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to select all of the files.
     * 
     * @return DJICameraError
     * @see PlaybackManager#selectAllFilesInPage()
     */
    public DJICameraError selectAllFiles() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.CHECK_PERMISSION_LEVEL1_IS_INVALID;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                DataSpecialControl.MulDelValue.ALL_SELECT.value(),
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;

    }

    /**
     * Method to select all files in currently loaded page.
     * 
     * @return DJICameraError
     * @see PlaybackManager#selectAllFiles()
     */
    public DJICameraError selectAllFilesInPage() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                DataSpecialControl.MulDelValue.PAGE_SELECT.value(),
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Writes the static field, so the callback replaces any callback set through another manager.
     */
    public void setPlaybackStateCallback(PlaybackState.CallBack cameraPlayBackStateCallBack) {
        PlaybackManager.cameraPlayBackStateCallBack = (cameraPlayBackStateCallBack);
    }

    /**
     * Method to stop playing a video that is currently playing.
     * 
     * @return DJICameraError
     * @see PlaybackManager#pauseVideo()
     * @see PlaybackManager#playVideo()
     */
    public DJICameraError stopVideo() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.UP, (byte) 0x00,
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to either choose or to unchoose a file at specified index
     * 
     * @param index - Index of the file in the list of available files
     * @return DJIError
     */
    public DJIError toggleFileSelectionAtIndex(int index) {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }
        // Accepted values are 0 to 240, sent as one byte. Values above 127 become negative Java
        // bytes with the same bit pattern, for example 200 becomes -56.
        if ((index < 0) || (index > 240)) {
            return DJIError.COMMON_PARAM_ILLEGAL;
        }

        DataSpecialControl.getInstance()
                .setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                        (byte) index, (byte) 0x00)
                .start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Method to unselect all of the files.
     * 
     * @return DJICameraError
     * @see PlaybackManager#selectAllFiles()
     * @see PlaybackManager#unselectAllFilesInPage()
     */
    public DJICameraError unselectAllFiles() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                DataSpecialControl.MulDelValue.ALL_CANCEL.value(),
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;

    }

    /**
     * Method to unselect all files in currently a loaded page.
     * 
     * @return DJICameraError
     * @see PlaybackManager#unselectAllFiles()
     */
    public DJICameraError unselectAllFilesInPage() {
        if (!ServiceManager.getInstance().isConnected()) {
            return DJICameraError.NOT_CONNECTED;
        }

        DataSpecialControl.getInstance().setPlayBackBrowserType(DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                DataSpecialControl.MulDelValue.PAGE_CANCEL.value(),
                (byte) 0x00).start(INTERVAL_DATA_CMD);

        return null;
    }

    /**
     * Snapshot of the playback state reported by the camera.
     */

    public static class PlaybackState {
        private SettingsDefinitions.PlaybackMode playbackMode;
        private SettingsDefinitions.FileType fileType;
        private int numberOfThumbnails;
        private int numberOfMediaFiles;
        private int currentSelectedFileIndex;
        private int videoDuration;
        private int videoPlayProgress;
        private int videoPlayPosition;
        private int selectedFileCount;
        private int photoCount;
        private int videoCount;
        private int photoWidth;
        private int photoHeight;
        private SettingsDefinitions.PlaybackDeletionState playbackDeletionState;
        private boolean areAllFilesInPageSelected;
        private boolean isSelectedFileValid;
        private boolean isFileDownloaded;

        /**
         * Copies every builder field, so later changes to the shared builder do not alter a state
         * that was already delivered.
         */
        private PlaybackState(Builder builder) {
            this.playbackMode = builder.playbackMode;
            this.fileType = builder.fileType;
            this.numberOfThumbnails = builder.numberOfThumbnails;
            this.numberOfMediaFiles = builder.numberOfMediaFiles;
            this.currentSelectedFileIndex = builder.currentSelectedFileIndex;
            this.videoDuration = builder.videoDuration;
            this.videoPlayProgress = builder.videoPlayProgress;
            this.videoPlayPosition = builder.videoPlayPosition;
            this.selectedFileCount = builder.selectedFileCount;
            this.photoCount = builder.photoCount;
            this.videoCount = builder.videoCount;
            this.photoWidth = builder.photoWidth;
            this.photoHeight = builder.photoHeight;
            this.playbackDeletionState = builder.playbackDeletionState;
            this.areAllFilesInPageSelected = builder.areAllFilesInPageSelected;
            this.isSelectedFileValid = builder.isSelectedFileValid;
            this.isFileDownloaded = builder.isFileDownloaded;
        }

        /**
         * Receives a new PlaybackState for each playback push, on the EventBus background thread.
         */
        public interface CallBack {
            void onUpdate(PlaybackState state);
        }

        /**
         * Method to return the index of the file that is currently previewed.
         *
         * @return index
         */
        public int getCurrentSelectedFileIndex() {
            return currentSelectedFileIndex;
        }

        /**
         * Get the fileType of the file to be previewed.
         *
         * @return fileType
         */
        public SettingsDefinitions.FileType getFileType() {
            return fileType;
        }

        /**
         * Get the number of media files loaded.
         * 
         * @return numberOfMediaFiles
         */
        public int getNumberOfMediaFiles() {
            return numberOfMediaFiles;
        }

        /**
         * Get the number of thumbnails loaded.
         * 
         * @return numberOfThumbnails
         */
        public int getNumberOfThumbnails() {
            return numberOfThumbnails;
        }

        /**
         * Method to return the number of photos available.
         * 
         * @return photoCount
         */
        public int getPhotoCount() {
            return photoCount;
        }

        /**
         * Get the photo height.
         * 
         * @return photoHeight
         */
        public int getPhotoHeight() {
            return photoHeight;
        }

        /**
         * Get the photo width.
         * 
         * @return photoWidth
         */
        public int getPhotoWidth() {
            return photoWidth;
        }

        /**
         * Method to return the status of file deletion.
         *
         * @return playbackDeletionState
         */
        public SettingsDefinitions.PlaybackDeletionState getPlaybackDeletionState() {
            return playbackDeletionState;
        }

        /**
         * Method to return the current PlaybackManager Mode.
         * 
         * @return playbackMode
         */
        public SettingsDefinitions.PlaybackMode getPlaybackMode() {
            return playbackMode;
        }

        /**
         * Method to return the number of files marked for selection.
         * 
         * @return selectedFileCount
         */
        public int getSelectedFileCount() {
            return selectedFileCount;
        }

        /**
         * Method to return the number of videos available.
         * 
         * @return videoCount
         */
        public int getVideoCount() {
            return videoCount;
        }

        /**
         * Method to return the duration of video currently previewed.
         * 
         * @return videoDuration
         */
        public int getVideoDuration() {
            return videoDuration;
        }

        /**
         * Method to return the current position of the video playback.
         * 
         * @return videoPlayPosition
         */
        public int getVideoPlayPosition() {
            return videoPlayPosition;
        }

        /**
         * Method to return the current progress of the video, in percentage.
         * 
         * @return videoPlayProgress
         */
        public int getVideoPlayProgress() {
            return videoPlayProgress;
        }

        /**
         * Method to check whether all the files loaded are marked for
         * selection.
         * 
         * @return areAllFilesInPageSelected
         */
        public boolean isAllFilesInPageSelected() {
            return areAllFilesInPageSelected;
        }

        /**
         * Method to check whether the file that is sought to be previewed was
         * downloaded already.
         * 
         * @return isFileDownloaded
         */
        public boolean isFileDownloaded() {
            return isFileDownloaded;
        }

        /**
         * Method to check whether the file that an action is being performed
         * upon is valid or not.
         * 
         * @return isSelectedFileValid
         */
        public boolean isSelectedFileValid() {
            return isSelectedFileValid;
        }

        /**
         * playbackMode, fileType and playbackDeletionState must be non-null here, or toString
         * throws. They are set only once a push has been handled.
         */
        @Override
        public String toString() {
            StringBuffer str = new StringBuffer();
            str.append("playbackMode=").append(this.playbackMode.toString()).append("|");
            str.append("fileType=").append(this.fileType.toString()).append("|");
            str.append("numbersOfThumbnail=").append(this.numberOfThumbnails).append("|");
            str.append("numbersOfMediaFiles=").append(this.numberOfMediaFiles).append("|");

            str.append("currentSelectedFileIndex=").append(this.currentSelectedFileIndex).append("|");

            str.append("videoDuration=").append(this.videoDuration).append("|");
            str.append("videoPlayProgress=").append(this.videoPlayProgress).append("|");
            str.append("videoPlayPosition=").append(this.videoPlayPosition).append("|");

            str.append("numbersOfSelected=").append(this.selectedFileCount).append("|");
            str.append("numbersOfPhotos=").append(this.photoCount).append("|");
            str.append("numbersOfVideos=").append(this.videoCount).append("|");
            str.append("photoWidth=").append(this.photoWidth).append("|");
            str.append("photoHeight=").append(this.photoHeight).append("|");
            str.append("fileDeleteStatus=").append(this.playbackDeletionState.toString()).append("|");
            str.append("isAllFilesInPageSelected=").append(this.areAllFilesInPageSelected).append("|");
            str.append("isSelectedFileValid=").append(this.isSelectedFileValid).append("|");
            str.append("isFileDownloaded=").append(this.isFileDownloaded);
            return str.toString();
        }

        /**
         * Setters return the builder so calls can be chained. Fields that are never set keep Java
         * defaults: null, 0 or false.
         */
        public static final class Builder {
            private SettingsDefinitions.PlaybackMode playbackMode;
            private SettingsDefinitions.FileType fileType;
            private int numberOfThumbnails;
            private int numberOfMediaFiles;
            private int currentSelectedFileIndex;
            private int videoDuration;
            private int videoPlayProgress;
            private int videoPlayPosition;
            private int selectedFileCount;
            private int photoCount;
            private int videoCount;
            private int photoWidth;
            private int photoHeight;
            private SettingsDefinitions.PlaybackDeletionState playbackDeletionState;
            private boolean areAllFilesInPageSelected;
            private boolean isSelectedFileValid;
            private boolean isFileDownloaded;

            public Builder() {
            }

            public PlaybackState build() {
                return new PlaybackState(this);
            }

            public Builder currentSelectedFileIndex(int val) {
                currentSelectedFileIndex = val;
                return this;
            }

            public Builder fileType(SettingsDefinitions.FileType val) {
                fileType = val;
                return this;
            }

            public Builder isAllFilesInPageSelected(boolean val) {
                areAllFilesInPageSelected = val;
                return this;
            }

            public Builder isFileDownloaded(boolean val) {
                isFileDownloaded = val;
                return this;
            }

            public Builder isSelectedFileValid(boolean val) {
                isSelectedFileValid = val;
                return this;
            }

            public Builder numberOfMediaFiles(int val) {
                numberOfMediaFiles = val;
                return this;
            }

            public Builder numberOfPhotos(int val) {
                photoCount = val;
                return this;
            }

            public Builder numberOfSelected(int val) {
                selectedFileCount = val;
                return this;
            }

            public Builder numberOfThumbnails(int val) {
                numberOfThumbnails = val;
                return this;
            }

            public Builder numberOfVideos(int val) {
                videoCount = val;
                return this;
            }

            public Builder photoHeight(int val) {
                photoHeight = val;
                return this;
            }

            public Builder photoWidth(int val) {
                photoWidth = val;
                return this;
            }

            public Builder playbackDeletionState(SettingsDefinitions.PlaybackDeletionState val) {
                playbackDeletionState = val;
                return this;
            }

            public Builder playbackMode(SettingsDefinitions.PlaybackMode val) {
                playbackMode = val;
                return this;
            }

            public Builder videoDuration(int val) {
                videoDuration = val;
                return this;
            }

            public Builder videoPlayPosition(int val) {
                videoPlayPosition = val;
                return this;
            }

            public Builder videoPlayProgress(int val) {
                videoPlayProgress = val;
                return this;
            }
        }
    }

    /**
     * Callback for getting the current downloading progress, and it's
     * completion.
     */
    public interface FileDownloadCallback {
        /**
         * Called when the download fails.
         * 
         * @param exception
         */
        void onError(Exception exception);

        /**
         * Called when ever a new download is started
         */
        void onStart();

        /**
         * Called once a new download is completed with or without error
         */
        void onEnd();

        /**
         * Used to provide downloading progress made for the current file, in
         * Percentage(0-100%)
         * 
         * @param progress - Download progress for file, in Percentage(0-100%)
         */
        void onProgressUpdate(int progress);

    }
}
