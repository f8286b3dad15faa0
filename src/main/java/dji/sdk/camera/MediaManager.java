/*
 * Lists, downloads, deletes and plays back media stored on the camera's SD card, turning MediaFile
 * requests into album pulls, camera commands and player calls. Every album pull (file list, full
 * data, previews, thumbnails) is queued on one single-thread executor. Each queued task blocks in
 * lockThreadPool until the previous pull's callback has called unlockThreadPool, so only one pull
 * is in flight at a time even though the album manager replies asynchronously. pauseDownloading
 * saves the queued tasks for continueDownloading, while exitMediaDownloading stops pulling, drops
 * the queue, writes back the link settings recorded in the HD fields and switches the camera to
 * photo mode. Playback calls go to a player chosen once in the constructor from the camera type,
 * and report an unsupported error when there is none.
 */
package dji.sdk.camera;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.camera.MavicProCameraPlayer;
import dji.internal.camera.Mp4PlaybackPlayer;
import dji.internal.camera.PlaybackPlayer;
import dji.internal.util.FileUtils;
import dji.log.DJILog;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.manager.AlbumManagerFactory;
import dji.logic.album.manager.AlbumPullCallbacks;
import dji.logic.album.manager.AlbumPullNotifier;
import dji.logic.album.manager.type.AlbumFileType;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandErrorCode;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraDeleteFile;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPanoFileParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.midware.link.ConnectionManager;
import dji.midware.link.ConnectionType;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import lib.android.storage.path.StoragePathUtil;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class that manages the {@link MediaFile}s stored on the camera.
 */
public class MediaManager {
    /**
     * Log tag computed from the runtime class, so a subclass logs under its own simple name.
     */
    final String TAG = getClass().getSimpleName();
    /**
     * Single-element array used both as the monitor for lockThreadPool and unlockThreadPool and as
     * the busy flag: "start" while an album pull is in flight, "over" when the next queued task
     * may proceed. Starting at "over" lets the first task run without waiting. Only the element
     * changes, never the array reference, so every task synchronizes on the same monitor.
     */
    private String[] status = {"over"};
    /**
     * Result list of fetchMediaList, cleared and refilled by each list pull. Being copy-on-write,
     * iterating it never throws while the executor thread clears or appends.
     */
    private List<MediaFile> mediaFile = new CopyOnWriteArrayList<MediaFile>();
    /**
     * Failure values from the last deleteMedia reply, replaced by whatever
     * DataCameraDeleteFile.getFailNum returns.
     */
    private List<Integer> deleteFailedIndexList = new CopyOnWriteArrayList<Integer>();
    /**
     * MediaFiles matched to those failure values; rebuilt on each deleteMedia reply that reports
     * failures and handed to the callback.
     */
    private List<MediaFile> deleteFailedMediaFileList = new CopyOnWriteArrayList<MediaFile>();
    /**
     * Collects sub files while getSubMediaInfo walks a panorama; cleared whenever a walk begins at
     * sub index 0.
     */
    private List<MediaFile> subMediaFileList = new CopyOnWriteArrayList<MediaFile>();

    /**
     * Values read from the OSD push config by resetHdConfig(false), kept so resetHdConfig(true)
     * can write them back.
     */
    private boolean currentIsAuto = false;
    private int currentMcs = 0;
    /**
     * Set only after a setIsAuto or setMcs command succeeds. resetHdConfig(true) restores isAuto
     * when its flag is set and only otherwise mcs, so each restore writes at most one setting.
     */
    private boolean needResetIsAuto = false;
    private boolean needResetMcs = false;

    /**
     * Listener to know the changes of video playback state
     */
    public interface VideoPlaybackStateListener {


        /**
         * Callback function that will be invoked when the video playback state is changed
         *
         * @param state Current video playback state
         */
        void onUpdate(VideoPlaybackState state);
    }

    /**
     * Contains the state of current video playback
     */
    public static class VideoPlaybackState {

        /**
         * Builder for {@link VideoPlaybackState}
         */
        public static final class Builder {
            /**
             * Defaults used when a setter is skipped: status UNKNOWN, position 0, cached
             * percentage 100 and cached position 0.
             */
            private MediaFile mediaFile;
            private MediaFile.VideoPlaybackStatus status = MediaFile.VideoPlaybackStatus.UNKNOWN;
            private float position = 0.0f;
            private int cachedPercentage = 100;
            private int cachedPosition = 0;

            public Builder() {
            }

            /**
             * Copies the builder's current values into a new state, so the builder can be changed
             * and built again without altering states built earlier.
             */
            public VideoPlaybackState build() {
                return new VideoPlaybackState(this);
            }

            /**
             * Chainable setter with no range check; a percentage outside 0 to 100 is stored as
             * given.
             */
            public Builder cachedPercentage(int cachedPercentage) {
                this.cachedPercentage = cachedPercentage;
                return this;
            }

            public Builder cachedPosition(int cachedPosition) {
                this.cachedPosition = cachedPosition;
                return this;
            }

            /**
             * Get the percentage that the video playback has been cached.
             *
             * @return Percentage of the video that has been cached
             */
            public int getCachedPercentage() {
                return cachedPercentage;
            }

            /**
             * Get the current cached position
             *
             * @return Current cached position
             */
            public int getCachedPosition() {
                return cachedPosition;
            }

            /**
             * Get the {@link MediaFile} to be played.
             *
             * @return {@link MediaFile} to be played
             */
            public MediaFile getMediaFile() {
                return mediaFile;
            }

            /**
             * Get the current playing position.
             *
             * @return Current playing position
             */
            public float getPosition() {
                return position;
            }

            /**
             * Get the video playback status
             *
             * @return Video playback status
             * @see {@link MediaFile.VideoPlaybackStatus}
             */
            public MediaFile.VideoPlaybackStatus getStatus() {
                return status;
            }

            public Builder mediaFile(MediaFile mediaFile) {
                this.mediaFile = mediaFile;
                return this;
            }

            public Builder position(float position) {
                this.position = position;
                return this;
            }

            public Builder status(MediaFile.VideoPlaybackStatus status) {
                this.status = status;
                return this;
            }
        }

        /**
         * Set only by the constructors; the set-style methods further down return new instances
         * instead of changing these.
         */
        private MediaFile playingMediaFile;
        private MediaFile.VideoPlaybackStatus playbackStatus;
        private float playingPosition;
        private int cachedPercentage;
        private int cachedPosition;

        /**
         * Constructor of {@link VideoPlaybackState}
         *
         * @param mediaFile {@link MediaFile} being played
         * @param status    {@link MediaFile.VideoPlaybackStatus} playback status
         * @param position  Current playing position
         */
        public VideoPlaybackState(MediaFile mediaFile, MediaFile.VideoPlaybackStatus status, float position) {
            // Leaves cachedPercentage and cachedPosition at 0, unlike a Builder that has not been
            // given them, which yields 100 percent.
            this.playingMediaFile = mediaFile;
            this.playbackStatus = status;
            this.playingPosition = position;
        }

        private VideoPlaybackState(MediaFile mediaFile, MediaFile.VideoPlaybackStatus status, float position, int cachedPercentage, int cachedPosition) {
            this.playingMediaFile = mediaFile;
            this.playbackStatus = status;
            this.playingPosition = position;
            this.cachedPercentage = cachedPercentage;
            this.cachedPosition = cachedPosition;
        }

        /**
         * Used only by Builder.build; copies every builder field.
         */
        private VideoPlaybackState(Builder builder) {
            this.playingMediaFile = builder.mediaFile;
            this.playbackStatus = builder.status;
            this.playingPosition = builder.position;
            this.cachedPercentage = builder.cachedPercentage;
            this.cachedPosition = builder.cachedPosition;
        }

        /**
         * Get the percentage that the video playback has been cached.
         *
         * @return Percentage of the video that has been cached
         */
        public int getCachedPercentage() {
            return cachedPercentage;
        }

        /**
         * Get the current cached position
         *
         * @return Current cached position
         */
        public int getCachedPosition() {
            return cachedPosition;
        }

        /**
         * Get video playback status
         *
         * @return {@link MediaFile.VideoPlaybackStatus} playback status
         */
        public MediaFile.VideoPlaybackStatus getPlaybackStatus() {
            return playbackStatus;
        }

        /**
         * Get the playing {@link MediaFile}
         *
         * @return {@link MediaFile} being played
         */
        public MediaFile getPlayingMediaFile() {
            return playingMediaFile;
        }

        /**
         * Get the current playing position
         *
         * @return Current playing position
         */
        public float getPlayingPosition() {
            return playingPosition;
        }

        /**
         * Returns a copy with only the cached percentage replaced and leaves this instance
         * unchanged. For example, setCachedPercentage(40) yields a state with the same file,
         * status and position and 40 percent cached.
         */
        public VideoPlaybackState setCachedPercentage(int cachedPercentage) {
            return new VideoPlaybackState(playingMediaFile, playbackStatus, playingPosition, cachedPercentage, cachedPosition);
        }

        /**
         * Returns a copy with new playing and cached positions. The int playing position widens to
         * the float field, so setPositions(12, 30) gives playing position 12.0 and cached position
         * 30 while keeping percentage, file and status.
         */
        public VideoPlaybackState setPositions(int playingPosition, int cachedPosition) {
            return new VideoPlaybackState(playingMediaFile, playbackStatus, playingPosition, cachedPercentage, cachedPosition);
        }

    }

    /**
     * Plain ArrayList guarded by synchronized(this) in the add and remove methods; after each
     * change the whole list is handed to the player. Duplicates are allowed, so adding one
     * listener twice stores two entries.
     */
    private List<VideoPlaybackStateListener> updatedVideoPlaybackStateListeners = new ArrayList<VideoPlaybackStateListener>();

    /**
     * Callback used for getting the state of file download
     *
     * @param <E> Return type of different interfaces
     */
    public interface DownloadListener<E> {

        /**
         * Callback function that is triggered when the thread starts.
         */
        void onStart();

        /**
         * Callback that returns the download result.
         *
         * @param e The fetched object of different types depending on the interface used
         */
        void onSuccess(E e);

        /**
         * Receives the album manager's rate updates for each queued pull, passed on through
         * CallbackDispatcher.notifyRateUpdate.
         */
        void onRateUpdate(long total, long current, long persize);

        /**
         * Fed by the album manager's progress reports through CallbackDispatcher.notifyProgress.
         */
        void onProgress(long total, long current);

        /**
         * Callback that returns the download failure.
         *
         * @param djiError {@link DJIError} thrown by {@link MediaManager}.
         */
        void onFailure(DJIError djiError);
    }

    /**
     * Runs every album pull task one at a time in submission order. After shutdownNow in
     * pauseDownloading or exitMediaDownloading it stays shut down, and putIntoThreadPool replaces
     * it with a fresh executor on the next submission.
     */
    private ExecutorService singleThreadExecutor;
    /**
     * Performs the actual pulls and reports each one back through a PullListener, which is why
     * tasks release the flag inside those callbacks rather than at the end of the task body.
     */
    private AlbumManager albumManager;
    /**
     * Prefix for cache file names; fetchMediaData joins it with the file info's cache name and
     * copies that file to the destination after a successful pull.
     */
    private String cacheDir;

    /**
     * Null when playback is unsupported or the camera type has no matching player; every playback
     * method checks this first.
     */
    private PlaybackPlayer player;

    /**
     * Tasks that shutdownNow reported as never started when downloading was paused; null when
     * nothing is saved.
     */
    private List<Runnable> unexecutedTasks;

    /**
     * Constructor of {@link MediaManager}
     */
    public MediaManager() {
        cacheDir =
                StoragePathUtil.getCachePath(DJISDKManager.getInstance().getContext(),
                        "/CACHE_IMAGE/");
        // The player is picked only here: if the cached support flag is not yet available,
        // isVideoPlaybackSupported returns false and this instance never gets a player.
        if (isVideoPlaybackSupported()) {
            player = getMediaPlayer(DataCameraGetPushStateInfo.getInstance().getCameraType());
        }
        // Always true in the constructor, because the field starts out null.
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        // Created for device type litchiS, with a root directory of DJI/ followed by the app
        // package name under external storage.
        if (albumManager == null) {
            albumManager =
                    AlbumManagerFactory.createAlbumManager(DJISDKManager.getInstance().getContext(),
                            DeviceType.litchiS,
                            Environment.getExternalStorageDirectory().
                                    toString() + "/DJI/" +
                                    DJISDKManager.getInstance().getContext().getPackageName() + "/");
        }
    }


    // Older firmware cannot report the sub files, so the highest sub index with a thumbnail is searched downwards.
    private void checkPanoramaAvailableSubindex(final MediaFile mediaFile, final int startIndex,
                                                final MediaFile parentMediaFile,
                                                final DownloadListener<List<MediaFile>> callback) {
        // Each attempt builds fresh info from the panorama and changes only subIndex, so the sub
        // indexes tried are startIndex, startIndex minus 1, and so on down to 1. Example: with
        // thumbnails for sub indexes 1 to 5 and a start of 8, probes 8, 7 and 6 fail, 5 succeeds,
        // and the callback receives five JPEG files with sub indexes 1 to 5.
        final DJIAlbumFileInfo fileInfo = mediaInfoParseAlbumFile(mediaFile);
        fileInfo.subIndex = startIndex;
        // Each probe is a queued pull, so it waits behind any pulls already in the executor.
        downloadOnePanoThumbnail(fileInfo, new DownloadListener<Bitmap>() {
            @Override
            public void onFailure(DJIError djiError) {
                // fileInfo.subIndex still equals startIndex here, so the retry steps down by one;
                // a failure at 1 ends the search with MEDIA_NO_SUBMEDIA_FILES.
                if (startIndex > 1) {
                    checkPanoramaAvailableSubindex(mediaFile, fileInfo.subIndex - 1, parentMediaFile,
                            callback);
                } else if (startIndex == 1) {
                    CallbackDispatcher.notifyFailure(callback, DJICameraError.MEDIA_NO_SUBMEDIA_FILES);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A thumbnail found at startIndex is taken to mean every lower sub index exists,
                // so files are built for 1 to startIndex with no further checks, each with the
                // parent's ID and the parent's original creation time as its creation time.
                List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
                for (int i = 1; i <= startIndex; i++) {
                    mediaFiles.add(new MediaFile.Builder().id(parentMediaFile.getID())
                            .subIndex(i)
                            .mediaType(MediaFile.MediaType.JPEG)
                            .timeCreated(parentMediaFile.timeCreatedOrg)
                            .build());
                }
                CallbackDispatcher.notifySuccess(callback, mediaFiles);
            }

            @Override
            public void onRateUpdate(long total, long current, long persize) {

            }

            @Override
            public void onProgress(long total, long current) {

            }
        });
    }

    /**
     * Queues a full-file pull. On success the pulled file at cacheName is copied to AlbumName,
     * which is also the value given to onSuccess. Every callback path ends in unlockThreadPool; a
     * path without it would leave the next queued task waiting in lockThreadPool indefinitely.
     */
    private void downloadOneMediaData(final DJIAlbumFileInfo fileInfo,
                                      final String cacheName,
                                      final String AlbumName,
                                      final DownloadListener<String> listener) {
        putIntoThreadPool(() -> {
            // Runs on the executor thread and waits here until the previous pull has reported
            // back.
            lockThreadPool();
            status[0] = "start";
            albumManager.pullMediaData(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    // The copy is made before success is reported, so listeners are only told
                    // about the destination path after copying has been attempted.
                    FileUtils.copyFile(new File(cacheName), new File(AlbumName));
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    CallbackDispatcher.notifySuccess(listener, AlbumName);
                    // Unlocking last keeps the next queued pull from starting until this file's
                    // callbacks have been dispatched.
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Same queued flow as downloadOneMediaData, but pulls a panorama sub file through
     * pullPanoMediaData, with the cache name taken from getPanoCacheFileName.
     */
    private void downloadOnePanoMediaData(final DJIAlbumFileInfo fileInfo,
                                          final String cacheName,
                                          final String AlbumName,
                                          final DownloadListener<String> listener) {
        putIntoThreadPool(() -> {
            lockThreadPool();
            status[0] = "start";
            albumManager.pullPanoMediaData(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    FileUtils.copyFile(new File(cacheName), new File(AlbumName));
                    // Logged at error level on every successful sub-file copy, with both source
                    // and destination paths.
                    DJILog.e(TAG, "fetchSubmediaData " + cacheName + " AlbumPath " +
                            AlbumName);
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    CallbackDispatcher.notifySuccess(listener, AlbumName);
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Queued preview pull for a panorama sub file; the bitmap of the pulled album file goes to
     * onSuccess before the pull-finished notice and the unlock.
     */
    private void downloadOnePanoPreviewImage(final DJIAlbumFileInfo fileInfo,
                                             final DownloadListener<Bitmap> listener) {
        putIntoThreadPool(() -> {
            lockThreadPool();
            status[0] = "start";
            albumManager.pullPanoPreviewImage(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    CallbackDispatcher.notifySuccess(listener, djiAlbumFile.bitmap);
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Queued thumbnail pull for a panorama sub file; checkPanoramaAvailableSubindex also uses it
     * as its probe.
     */
    private void downloadOnePanoThumbnail(final DJIAlbumFileInfo fileInfo,
                                          final DownloadListener<Bitmap> listener) {
        putIntoThreadPool(() -> {
            lockThreadPool();
            status[0] = "start";
            albumManager.pullPanoThumbnail(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    CallbackDispatcher.notifySuccess(listener, djiAlbumFile.bitmap);
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Queued preview pull for a file addressed with sub ID 0; success delivers the pulled bitmap,
     * then the flag is released.
     */
    private void downloadOnePreviewImage(final DJIAlbumFileInfo fileInfo,
                                         final DownloadListener<Bitmap> listener) {
        putIntoThreadPool(() -> {
            lockThreadPool();
            status[0] = "start";
            albumManager.pullPreviewImage(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    CallbackDispatcher.notifySuccess(listener, djiAlbumFile.bitmap);
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Queued thumbnail pull for a file addressed with sub ID 0; like the other pulls it releases
     * the flag on both success and failure.
     */
    private void downloadOneThumbnail(final DJIAlbumFileInfo fileInfo,
                                      final DownloadListener<Bitmap> listener) {
        putIntoThreadPool(() -> {
            lockThreadPool();
            status[0] = "start";
            albumManager.pullThumbnail(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    CallbackDispatcher.notifySuccess(listener, djiAlbumFile.bitmap);
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Queued time-lapse preview pull; same lock, notify and unlock order as the other bitmap
     * pulls.
     */
    private void downloadTimelapsePreviewImage(final DJIAlbumFileInfo fileInfo,
                                               final DownloadListener<Bitmap> listener) {
        putIntoThreadPool(() -> {
            lockThreadPool();
            status[0] = "start";
            albumManager.pullTimelapsePreviewImage(fileInfo, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onProgress(long progress, long total) {
                    CallbackDispatcher.notifyProgress(listener, progress, total);
                }

                @Override
                public void onRateUpdate(long total, long current, long persize) {
                    CallbackDispatcher.notifyRateUpdate(listener, total, current, persize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.notifyStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    CallbackDispatcher.notifySuccess(listener, djiAlbumFile.bitmap);
                    AlbumPullNotifier.getInstance().notifyPullFinished();
                    unlockThreadPool();
                }

                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.notifyFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    unlockThreadPool();
                }
            });
        });
    }

    /**
     * Always true, so the guard in fetchMediaList never blocks a request.
     */
    private boolean checkLevel1IsValid() {
        return true;
    }

    /**
     * FC6310, FC6510 and FC6520 get an Mp4PlaybackPlayer, FC220 and FC220S a MavicProCameraPlayer,
     * and any other type null, which makes the playback methods answer COMMON_UNSUPPORTED.
     */
    private PlaybackPlayer getMediaPlayer(DataCameraGetPushStateInfo.CameraType cameraType) {
        PlaybackPlayer player = null;
        switch (cameraType) {
            case DJICameraTypeFC6310:
            case DJICameraTypeFC6510:
            case DJICameraTypeFC6520:
                DJILog.d(TAG, "return mp4 player");
                player = new Mp4PlaybackPlayer();
                break;
            case DJICameraTypeFC220:
            case DJICameraTypeFC220S:
                player = new MavicProCameraPlayer();
                break;
            default:
                break;
        }

        return player;
    }

    /**
     * Walks a panorama's sub files one command at a time, each request sent from the previous
     * reply's success callback. Sub index 0 starts the walk and its reply is not collected;
     * replies for 1 onwards are. The walk stops when the requested sub index equals the sub image
     * count in the latest reply. Example: a count of 3 means requests 0, 1, 2 and 3 and a list of
     * three files. A failure at any step reports only the error, not the files collected so far.
     */
    private void getSubMediaInfo(final DownloadListener<List<MediaFile>> callback, final int index, final int subIndex) {
        // The command object is a shared instance whose index and sub index are set before each
        // start, so its getters are read inside the reply to the request just sent.
        final DataCameraGetPanoFileParams getPanoFileParams = DataCameraGetPanoFileParams.getInstance();
        getPanoFileParams.setIndex(index);
        getPanoFileParams.setSubindex(subIndex);

        if (subIndex == 0) {
            subMediaFileList.clear();
        }

        getPanoFileParams.start(new CommandCallback() {

            @Override
            public void onSuccess(Object model) {

                // Media type is looked up from the reply's file type value; the time fields keep
                // both the raw timestamp and its parsed form.
                MediaFile mediaFile = new MediaFile.Builder().id(index).subIndex(subIndex)
                        .mediaType(MediaFile.MediaType.find(getPanoFileParams.getFileType().value()))
                        .fileSize(getPanoFileParams.getFileSize())
                        .timeCreatedOrg(getPanoFileParams.getOrgCreateTimestamp())
                        .timeCreated(MediaFile.parseTime(getPanoFileParams.getOrgCreateTimestamp()))
                        .build();

                if (subIndex != 0) {
                    subMediaFileList.add(mediaFile);
                }

                // If the reply gives a count of 0, the walk ends right after sub index 0 with an
                // empty list.
                if (subIndex == getPanoFileParams.getSubImageNum()) {
                    CallbackDispatcher.notifySuccess(callback, subMediaFileList);
                } else {
                    getSubMediaInfo(callback, index, subIndex + 1);
                }
            }

            @Override
            public void onFailure(CommandErrorCode error) {
                CallbackDispatcher.notifyFailure(callback, DJICameraError.getDJIError(error));
            }
        });
    }

    /**
     * Blocks the calling thread while the flag says "start", then claims it. An interrupt during
     * the wait is printed and the loop waits again, so a task waiting here is released only by
     * unlockThreadPool, not by shutdownNow alone.
     */
    private void lockThreadPool() {
        synchronized (status) {
            while (status[0].equals("start")) {
                try {
                    status.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            status[0] = "start";
        }
    }

    /**
     * Converts a MediaFile into the album manager's file info. The album file type is looked up by
     * the media type's numeric value, and subIndex carries the sub ID that the panorama pulls use.
     */
    private DJIAlbumFileInfo mediaInfoParseAlbumFile(MediaFile mediaFile) {
        DJIAlbumFileInfo djiAlbumFileInfo = new DJIAlbumFileInfo();
        djiAlbumFileInfo.timeCreated = mediaFile.getTimeCreated();
        djiAlbumFileInfo.timeCreatedOrg = mediaFile.timeCreatedOrg;
        djiAlbumFileInfo.fileType = AlbumFileType.find(
                mediaFile.getMediaType().value());
        djiAlbumFileInfo.index = mediaFile.getID();
        djiAlbumFileInfo.fileSize = mediaFile.getFileSize();
        djiAlbumFileInfo.subIndex = mediaFile.getSubID();
        return djiAlbumFileInfo;
    }

    /**
     * Recreates the executor after it has been shut down, so later requests and
     * continueDownloading still run.
     */
    private void putIntoThreadPool(Runnable runnable) {
        if (singleThreadExecutor.isShutdown()) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        singleThreadExecutor.execute(runnable);
    }

    /**
     * With flag false, reads the OSD push config and fixes the link settings: if isAuto is on it
     * is turned off, and setIsAuto then also sets mcs. Otherwise mcs is recorded and set to 2 over
     * an ADB connection or 4 on other connections, unless it already has that value; for example,
     * mcs 3 on a non-ADB link becomes 4, with 3 kept for the restore. With flag true, it writes
     * back isAuto if a setIsAuto succeeded, else mcs if a setMcs succeeded.
     */
    private void resetHdConfig(boolean flag) {
        if (flag) {
            if (needResetIsAuto) {
                setIsAuto(currentIsAuto);
            } else if (needResetMcs) {
                setMcs(currentMcs);
            }
        } else {
            currentIsAuto = DataOsdGetPushConfig.getInstance().getIsAuto();
            if (currentIsAuto) {
                setIsAuto(false);
            } else {
                currentMcs = DataOsdGetPushConfig.getInstance().getMcs();
                if (ConnectionManager.getInstance().getConnectionType() ==
                        ConnectionType.ADB) {
                    if (currentMcs != 2) {
                        setMcs(2);
                    }
                } else {
                    if (currentMcs != 4) {
                        setMcs(4);
                    }
                }
            }
        }
    }

    /**
     * On success needResetIsAuto is set whichever value was written. After turning auto off, mcs
     * is set to 2 on ADB or 4 otherwise unless currentMcs already holds it; currentMcs is the last
     * recorded value, 0 if none has been read.
     */
    private void setIsAuto(final boolean isAuto) {
        DataOsdSetConfig.getInstance().setIsAuto(isAuto).start(new CommandCallback() {

            @Override
            public void onSuccess(Object model) {
                needResetIsAuto = true;
                if (!isAuto) {
                    if (ConnectionManager.getInstance().getConnectionType() == ConnectionType.ADB) {
                        if (currentMcs != 2) {
                            setMcs(2);
                        }
                    } else {
                        if (currentMcs != 4) {
                            setMcs(4);
                        }
                    }
                }
            }

            // Failures are dropped, so needResetIsAuto stays as it was and a later restore behaves
            // as if this call had not been made.
            @Override
            public void onFailure(CommandErrorCode error) {
                return;
            }

        });

    }

    /**
     * Writes the mcs value and, only on success, marks it for restoring; failures leave
     * needResetMcs unchanged.
     */
    private void setMcs(final int mcs) {
        DataOsdSetConfig.getInstance().setMcs(mcs).start(new CommandCallback() {
            @Override
            public void onSuccess(Object model) {
                needResetMcs = true;
            }

            @Override
            public void onFailure(CommandErrorCode error) {
                return;
            }

        });
    }

    /**
     * Marks the flag "over" and wakes every waiter; the loop in lockThreadPool lets only the first
     * waiter to reacquire the monitor claim the flag, while the others wait again.
     */
    final void unlockThreadPool() {
        synchronized (status) {
            status[0] = "over";
            status.notifyAll();
        }
    }

    /**
     * Add the listener for {@link VideoPlaybackState}
     *
     * @param listen Video playback state listener
     */
    public void addMediaUpdatedVideoPlaybackStateListener(VideoPlaybackStateListener listen) {
        // Locks this instance rather than status, so changing listeners never waits on a running
        // pull.
        synchronized (this) {
            if (updatedVideoPlaybackStateListeners != null) {
                updatedVideoPlaybackStateListeners.add(listen);
                if (player != null) {
                    player.setPlaybackStateListeners(updatedVideoPlaybackStateListeners);
                }
            }
        }
    }

    /**
     * Continues download an unfinished tasks recorded in thread pool.
     */
    public void continueDownloading() {
        // The saved tasks are resubmitted in their original order, to a new executor if the
        // current one was shut down.
        if (unexecutedTasks != null) {
            int size = unexecutedTasks.size();
            for (int i = 0; i < size; i++) {
                putIntoThreadPool(unexecutedTasks.get(i));
            }
            // Cleared after resubmitting, so a second call does not queue the same tasks again.
            unexecutedTasks = null;
        }
    }

    /**
     * Delete the {@link MediaFile}s in the list from the camera. The album on the mobile device won't be deleted
     *
     * @param mediafiles {@link MediaFile} to be deleted.
     * @param callback   Callback that is triggered when the deletion is finished
     */
    public void deleteMedia(final List<MediaFile> mediafiles,
                            final CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError> callback) {
        // Only file IDs are sent, not sub IDs, so a panorama sub file built by this class sends
        // its parent's ID.
        ArrayList<Integer> indexs = new ArrayList<Integer>();
        for (MediaFile f : mediafiles) {
            indexs.add(f.getID());
        }

        DataCameraDeleteFile.getInstance().setIndexs(indexs).setNum(indexs.size())
                .start(new CommandCallback() {

                    @Override
                    public void onSuccess(Object model) {
                        // Each failure value is used as a position in mediafiles, not as a file
                        // ID; for example, failures [0, 2] for a three-file request return the
                        // first and third files given.
                        deleteFailedIndexList = DataCameraDeleteFile.getInstance().getFailNum(); //  set the fail result to the fail list.
                        // A null failure list counts as full success, and the error passed along
                        // stays null.
                        DJICameraError djiError = null;
                        if (deleteFailedIndexList != null) {
                            djiError = DJICameraError.COULD_NOT_DELETE_ALL_FILES;
                            deleteFailedMediaFileList.clear();
                            for (Integer index : deleteFailedIndexList) {
                                deleteFailedMediaFileList.add(mediafiles.get(index));
                            }
                        }
                        CallbackDispatcher.notifyTwoParamSuccess(callback, deleteFailedMediaFileList, djiError);
                    }

                    @Override
                    public void onFailure(CommandErrorCode error) {
                        // A command-level failure reports only the error, without a file list.
                        CallbackDispatcher.notifyTwoParamFailure(callback, DJICameraError.getDJIError(error));
                    }

                });

    }

    /**
     * Destroys the video player if there is one.
     */
    public void destroy() {
        // Releases only the player; the executor, queued tasks and album manager stay as they are.
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * Terminate the media downloading tasks, and then tasks in the thread pool
     * will be shutdown. There are some other operations will be done by
     * stopping downloading, such as clean up thread pool, notifying for all the
     * threads waiting, and reset HD configuration.
     */
    public void exitMediaDownloading() {
        // Does nothing at all when there is no album manager.
        if (albumManager != null) {
            albumManager.stopPulling();
            if (singleThreadExecutor != null) {
                // shutdownNow interrupts the running task and discards queued ones; the unlock
                // that follows resets the flag to "over" so a task left waiting is released.
                singleThreadExecutor.shutdownNow();
            }
            // With the saved tasks cleared, continueDownloading after an exit has nothing to
            // resubmit.
            unexecutedTasks = null;
            unlockThreadPool();
            resetHdConfig(true);
            // Camera mode is set back to photo, and the command result is ignored.
            DataCameraSetMode.getInstance().setMode(DataCameraGetMode.MODE.TAKEPHOTO)
                    .start(new CommandCallback() {
                        @Override
                        public void onSuccess(Object model) {
                        }

                        @Override
                        public void onFailure(CommandErrorCode error) {
                            return;
                        }
                    });
        }
    }

    /**
     * Fetch the media data of the given file and save it into the destination
     * directory. The data will be retrieved asynchronously, and the result will be
     * passed to the listener.
     *
     * @param mediaFile {@link MediaFile} representing the file to be fetched
     * @param destDir   Directory the file is saved into
     * @param fileName  Name of the saved file without extension, or empty to use the original name
     * @param listener  Callback that is triggered when the fetching is successful or failed
     */
    public void fetchMediaData(@NonNull final MediaFile mediaFile,
                               @NonNull final File destDir,
                               @Nullable final String fileName,
                               @NonNull final DownloadListener<String> listener) {
        // Null arguments end the call without any callback.
        if (mediaFile != null && listener != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.notifyFailure(listener, DJICameraError.NOT_CONNECTED);
            } else {
                // A missing destination is created with its parents; if that fails the request
                // ends with COMMON_EXECUTION_FAILED before anything is queued.
                if (!destDir.exists()) {
                    if (!destDir.mkdirs()) {
                        CallbackDispatcher.notifyFailure(listener, DJIError.COMMON_EXECUTION_FAILED);
                        return;
                    }
                }

                DJIAlbumFileInfo fileInfo = mediaInfoParseAlbumFile(mediaFile);
                // The two clauses together reduce to sub ID 0: any media type with sub ID 0,
                // panorama included, takes the plain download, and any non-zero sub ID takes the
                // panorama sub-file download.
                if (mediaFile.getMediaType() != MediaFile.MediaType.PANORAMA &&
                        mediaFile.getSubID() == 0 ||
                        mediaFile.getMediaType() == MediaFile.MediaType.PANORAMA &&
                        mediaFile.getSubID() == 0) {
                    // An empty or null fileName keeps the camera's file name; otherwise the name
                    // is fileName followed by the media extension, so destDir out with fileName
                    // shot1 gives out/shot1 plus getExt().
                    downloadOneMediaData(fileInfo, cacheDir + fileInfo.getCacheFileName(),
                            TextUtils.isEmpty(fileName) ?
                                    destDir.getPath() + "/" + mediaFile.getFileName() :
                                    destDir.getPath() + "/" + fileName + mediaFile.getExt(),
                            listener);
                } else {
                    downloadOnePanoMediaData(fileInfo, cacheDir + fileInfo.getPanoCacheFileName(),
                            TextUtils.isEmpty(fileName) ?
                                    destDir.getPath() + "/" + mediaFile.getFileName() :
                                    destDir.getPath() + "/" + fileName + mediaFile.getExt(),
                            listener);
                }
            }
        }
    }

    /**
     * Fetch the {@link MediaFile}s from the {@link DJIAircraft}.
     *
     * @param callback Callback that is triggered when the fetching is successful or failed.
     */
    public void fetchMediaList(final DownloadListener<List<MediaFile>> callback) {
        // Connection and SD card state are checked first, and either failure is reported at once
        // without queuing anything.
        if (checkLevel1IsValid()) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.notifyFailure(callback, DJICameraError.NOT_CONNECTED);
            } else if (!DataCameraGetPushStateInfo.getInstance().getSDCardInsertState()) {
                CallbackDispatcher.notifyFailure(callback, DJICameraError.SD_CARD_NOT_INSERTED);
            } else {
                // Built as a Thread but never started; the executor calls its run method, so the
                // lambda runs on the executor thread like the other pulls.
                Runnable runnable = new Thread(() -> {
                    lockThreadPool();
                    status[0] = "start";
                    // Earlier results are dropped when this task starts running, not when the
                    // request is made.
                    mediaFile.clear();

                    albumManager.pullFileList(new AlbumPullCallbacks.PullListener<DJIAlbumDirInfo>() {
                        @Override
                        public void onProgress(long progress, long total) {
                            CallbackDispatcher.notifyProgress(callback, progress, total);
                        }

                        @Override
                        public void onRateUpdate(long total, long current, long persize) {
                            CallbackDispatcher.notifyRateUpdate(callback, total, current, persize);
                        }

                        @Override
                        public void onStart() {
                            CallbackDispatcher.notifyStart(callback);
                        }

                        @Override
                        public void onSuccess(DJIAlbumDirInfo djiAlbumDirInfo) {
                            // Each album entry becomes a new MediaFile in album order, and the
                            // field itself is what is handed to the callback.
                            for (int i = 0; i < djiAlbumDirInfo.fileList.size(); i++) {
                                mediaFile.add(new MediaFile(djiAlbumDirInfo.fileList.get(i)));
                            }
                            CallbackDispatcher.notifySuccess(callback, mediaFile);
                            unlockThreadPool();
                        }

                        @Override
                        public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                            CallbackDispatcher.notifyFailure(callback, DJICameraError.getDJIError(
                                    djiAlbumPullErrorType));
                            unlockThreadPool();
                        }
                    });
                });
                // The cast does not change what runs: the executor invokes the thread's run method
                // on its own worker thread.
                putIntoThreadPool((Thread) runnable);// fetch the MediaFile list.
            }
        }
    }

    /**
     * Fetch the preview image from the {@link DJIAircraft}.
     *
     * @param mediaFile {@link MediaFile} representing the image.
     * @param listener  Callback that is triggered when the fetching is successful or failed.
     */
    public void fetchPreviewImage(@NonNull MediaFile mediaFile,
                                  @NonNull DownloadListener<Bitmap> listener) {
        // Null arguments end the call without any callback; sub ID 0 gets the plain preview, while
        // a non-zero sub ID gets the panorama sub-file preview.
        if (mediaFile != null && listener != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.notifyFailure(listener, DJICameraError.NOT_CONNECTED);
            } else {
                DJIAlbumFileInfo fileInfo = mediaInfoParseAlbumFile(mediaFile);
                if (mediaFile.getMediaType() != MediaFile.MediaType.PANORAMA &&
                        mediaFile.getSubID() == 0 ||
                        mediaFile.getMediaType() == MediaFile.MediaType.PANORAMA &&
                                mediaFile.getSubID() == 0) {
                    downloadOnePreviewImage(fileInfo, listener);
                } else {
                    downloadOnePanoPreviewImage(fileInfo, listener);
                }
            }
        }
    }

    /**
     * Get the sub media file list of a pre-set panorama media file.
     *
     * @param mediaFile pre-set {@link MediaFile} being panorama.
     * @param listener  Callback that is triggered when the fetching is successful or failed.
     */
    public void fetchSubMediaFileList(@NonNull MediaFile mediaFile,
                                      @NonNull DownloadListener<List<MediaFile>> listener) {

        // Null arguments are ignored without a callback; connection and SD card are checked before
        // any command is sent.
        if (mediaFile != null && listener != null) {
            if (!ServiceManager.getInstance().isConnected())
                CallbackDispatcher.notifyFailure(listener, DJICameraError.NOT_CONNECTED);
            else if (!DataCameraGetPushStateInfo.getInstance().getSDCardInsertState())
                CallbackDispatcher.notifyFailure(listener, DJICameraError.SD_CARD_NOT_INSERTED);
            else {
                // Cameras reporting version 4 or higher are asked about each sub file; lower
                // versions fall back to probing thumbnails downwards from sub index 8, so that
                // path finds at most eight sub files.
                if (DataCameraGetPushStateInfo.getInstance().getVerstion() >= 4) {
                    getSubMediaInfo(listener, mediaFile.getID(), 0);
                } else {
                    checkPanoramaAvailableSubindex(mediaFile, 8, mediaFile, listener);
                }
            }
        }
    }

    /**
     * Fetch the thumbnail image from the {@link DJIAircraft}.
     *
     * @param mediaFile {@link MediaFile} representing the thumbnail to be fetched.
     * @param listener  Callback that is triggered when the fetching is successful or failed.
     */
    public void fetchThumbnail(@NonNull MediaFile mediaFile,
                               @NonNull DownloadListener<Bitmap> listener) {

        if (mediaFile != null && listener != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.notifyFailure(listener, DJICameraError.NOT_CONNECTED);
            } else {
                DJIAlbumFileInfo fileInfo = mediaInfoParseAlbumFile(mediaFile);
                // Every request is logged at error level with type, ID and sub ID.
                DJILog.e(TAG,
                        "fetch thumbnail " + mediaFile.getMediaType().toString() + " index: " +
                                mediaFile.getID() + " subindex: " + mediaFile.getSubID());
                // Same split as fetchMediaData: sub ID 0 takes the plain thumbnail pull, and a
                // non-zero sub ID takes the panorama sub-file thumbnail.
                if (mediaFile.getMediaType() != MediaFile.MediaType.PANORAMA &&
                        mediaFile.getSubID() == 0
                        || mediaFile.getMediaType() == MediaFile.MediaType.PANORAMA &&
                        mediaFile.getSubID() == 0) {
                    downloadOneThumbnail(fileInfo, listener);
                } else {
                    downloadOnePanoThumbnail(fileInfo, listener);
                }
            }
        }
    }

    /**
     * Fetch the time-lapse preview image.
     *
     * @param timelapseFile {@link MediaFile} representing the time-lapse file.
     * @param listener      Callback that is triggered when the fetching is successful or failed.
     */
    public void fetchTimelapsePreviewImage(@NonNull MediaFile timelapseFile,
                                           DownloadListener<Bitmap> listener) {
        // Time-lapse previews have no sub-file split; the file info goes straight to the
        // time-lapse pull.
        if (timelapseFile != null && listener != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.notifyFailure(listener, DJICameraError.NOT_CONNECTED);
            } else {
                DJIAlbumFileInfo fileInfo = mediaInfoParseAlbumFile(timelapseFile);
                downloadTimelapsePreviewImage(fileInfo, listener);
            }
        }
    }

    /**
     * Return true if the connected camera supports video playback.
     *
     * @return true if the connected camera supports video playback.
     */
    public boolean isVideoPlaybackSupported() {
        // Read from the SDK key cache rather than asked of the camera; a missing value counts as
        // unsupported.
        ParamKey key = KeyHelper.getCameraKey("isVideoPlaybackSupported");
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key);
        return value != null ? (boolean) value.getData() : false;
    }

    /**
     * Move playing position to the specified position
     *
     * @param position Position to move to.
     * @param callback Callback that is triggered when the movement is over
     */
    public void moveToPosition(@FloatRange(from = 0) float position, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Without a player the callback gets COMMON_UNSUPPORTED; otherwise the position is passed
        // to the player unchecked.
        if (player == null) {
            CallbackDispatcher.notifyCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
        } else {
            player.seekTo(position, callback);
        }
    }

    /**
     * Pauses the playing of the video.
     *
     * @param callback Callback that is triggered when the pause is over.
     */
    public void pause(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Without a player the callback gets COMMON_UNSUPPORTED; otherwise the player handles the
        // pause and the callback.
        if (player == null) {
            CallbackDispatcher.notifyCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
        } else {
            player.pause(callback);
        }
    }

    /**
     * Pause the media downloading tasks, and then tasks in the thread will be
     * paused.
     */
    public void pauseDownloading() {
        if (singleThreadExecutor != null) {
            // shutdownNow interrupts the running task and returns the queued tasks that never
            // started, which are kept for continueDownloading; the album manager's current pull is
            // not stopped here. Calling this again before continuing replaces the saved tasks with
            // the empty list that an executor already shut down returns.
            unexecutedTasks = singleThreadExecutor.shutdownNow();
        }
    }

    /**
     * Plays the video described by the {@link MediaFile} in the aircraft.
     *
     * @param mediaFile {@link MediaFile} representing the file to be played.
     * @param callback  Callback that is triggered when the play is in progress or failed.
     */
    public void playVideoMediaFile(@NonNull MediaFile mediaFile, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Checks run in order: no player gives COMMON_UNSUPPORTED, then a null file or one the
        // player rejects gives COMMON_PARAM_ILLEGAL.
        if (player == null) {
            CallbackDispatcher.notifyCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
        } else if (mediaFile == null || !player.canPlay(mediaFile)) {
            CallbackDispatcher.notifyCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else {
            player.play(mediaFile, callback);
        }
    }

    /**
     * Remove the listener for {@link VideoPlaybackState}
     *
     * @param listen Video playback state listener
     */
    public void removeMediaUpdatedVideoPlaybackStateListener(VideoPlaybackStateListener listen) {
        synchronized (this) {
            if (updatedVideoPlaybackStateListeners != null) {
                // ArrayList.remove drops only the first equal entry; removing an unknown listener
                // changes nothing but still pushes the list to the player.
                updatedVideoPlaybackStateListeners.remove(listen);
                if (player != null) {
                    player.setPlaybackStateListeners(updatedVideoPlaybackStateListeners);
                }
            }
        }
    }

    /**
     * Resumes the playing of the video.
     *
     * @param callback Callback that is triggered when the resume is over.
     */
    public void resume(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Without a player the callback gets COMMON_UNSUPPORTED; otherwise resuming is left to the
        // player.
        if (player == null) {
            CallbackDispatcher.notifyCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
        } else {
            player.resume(callback);
        }
    }

    /**
     * Stops the playing of the video.
     *
     * @param callback Callback that is triggered when the stop is over.
     */
    public void stop(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Without a player the callback gets COMMON_UNSUPPORTED; otherwise stopping is left to the
        // player, and the player itself is kept for later playback.
        if (player == null) {
            CallbackDispatcher.notifyCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
        } else {
            player.stop(callback);
        }
    }

}
