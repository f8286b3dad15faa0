/*
 * Wraps a panorama mission abstraction behind setup, start and stop calls, which it forwards and
 * records in analytics, and passes mission action events from a shared event bus to registered
 * listeners. Each listener gets its own bus subscription, handled on the computation scheduler;
 * each event is converted to public states and posted to the main thread. The
 * listener-to-subscription map is what removeListener, removeAllListeners and destroy use to
 * unsubscribe. getRecentPanoramaMediaFile checks product, camera and media manager, then on a new
 * thread runs tryFetchMediaFile. That method blocks on a latch for each of two steps: a camera
 * mode change, then a media list fetch matched against the abstraction's target media ID. An
 * atomic flag admits one fetch at a time, and the latch and last error are fields shared by both
 * steps.
 */
package dji.sdk.mission.panorama;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.bus.MissionEventBus;
import dji.common.camera.SettingsDefinitions.CameraMode;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.mission.StateHelper;
import dji.common.mission.panorama.PanoramaMissionEvent;
import dji.common.mission.panorama.PanoramaMissionExecutionState;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.fsm.mission.MissionAction;
import dji.internal.mission.abstraction.panorama.MissionActionEvent;
import dji.internal.mission.abstraction.panorama.PanoramaAction;
import dji.log.DJILog;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;
import dji.sdk.camera.MediaManager.DownloadListener;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.thread.MainThreadPoster;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PanoramaMissionOperator {
    private static final String TAG = "PanoramaMissionOperator";
    /**
     * Holds mission state and commands; setup, startMission, stopMission, getCurrentState and the
     * target media ID all go through it.
     */
    private PanoramaAction abstraction;
    /**
     * Latch for the media fetch step now running; it is replaced before each step and counted down
     * by that step's callback.
     */
    private CountDownLatch getMediaCDL;
    /**
     * Error from the mode change or the media list fetch; null means the current fetch has not
     * failed so far.
     */
    private DJIError getMediaError;
    /**
     * True while a media fetch runs; set by compareAndSet in getRecentPanoramaMediaFile and
     * cleared on both paths at the end of tryFetchMediaFile.
     */
    private AtomicBoolean isFetchingMediaFile = new AtomicBoolean(false);
    /**
     * Keyed by listener so removeListener can find its bus subscription; putting the same listener
     * again replaces the stored subscription.
     */
    private final Map<PanoramaMissionOperatorListener, Subscription> listenerToSubscriptionMap =
            new ConcurrentHashMap();
    // Waits on the latch (bounded by timeout ms when positive), then sleeps waitTime ms.
    private void cdlAwait(CountDownLatch cdl, int timeout, int waitTime) {
        if (cdl != null) {
            try {
                if (timeout > 0) {
                    cdl.await(timeout, TimeUnit.MILLISECONDS);
                } else {
                    cdl.await();
                }
                // The sleep follows even a timed-out wait, so each call blocks at least waitTime
                // ms; with timeout 1000 and waitTime 1000 the mode change step takes up to about 2
                // s.
                Thread.sleep(waitTime);
            } catch (InterruptedException ex) {
                // An interrupt ends the wait early and skips the sleep, and the caller goes on as
                // if the step had finished.
                ex.printStackTrace();
            }
        }
    }

    public PanoramaMissionOperator() {
        this.abstraction = new PanoramaAction();
    }

    /**
     * No null check here, unlike cdlAwait; callers read getMediaCDL, which is set before each
     * request.
     */
    private void cdlCountDown(CountDownLatch cdl) {
        cdl.countDown();
    }

    /**
     * Builds the public event from the action's previous and current states, execution state and
     * error, delivers it on the main thread, and records analytics on the calling thread.
     */
    private void notifyListener(@NonNull final PanoramaMissionOperatorListener listener,
            @NonNull MissionAction action) {
        final PanoramaMissionEvent event = new PanoramaMissionEvent(
                StateHelper.convertToPanoramaPublicState(action.getPreviousState()),
                StateHelper.convertToPanoramaPublicState(action.getCurrentState()),
                (PanoramaMissionExecutionState) action.getExecutionState(),
                action.getError());
        MainThreadPoster.post(new Runnable() {
            public void run() {
                listener.onExecutionUpdate(event);
            }
        }, false);
        MissionAnalytics.onPanoramaStateChanged(action);
    }

    // Switches the camera to media download mode if needed, then looks up the panorama's media file.
    private void tryFetchMediaFile(final Camera camera, final MediaManager mediaManager,
            @NonNull final CompletionCallbackWith<MediaFile> callback) {
        this.getMediaCDL = new CountDownLatch(1);
        // When the value read for the "Mode" key is already MEDIA_DOWNLOAD, the mode change and
        // its wait are skipped.
        if (((CameraMode) ExtensionUtil.get("Mode")) != CameraMode.MEDIA_DOWNLOAD) {
            camera.setMode(CameraMode.MEDIA_DOWNLOAD, new CompletionCallback() {
                public void onResult(DJIError error) {
                    PanoramaMissionOperator.this.getMediaError = error;
                    PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this.getMediaCDL);
                }
            });
            // Waits at most 1 s for the mode callback, then 1 s more; a timeout leaves
            // getMediaError null, so the list fetch still runs.
            cdlAwait(this.getMediaCDL, 1000, 1000);
        }
        // getMediaError is only set by a failed mode change here, since getRecentPanoramaMediaFile
        // clears it before calling this method.
        if (this.getMediaError == null) {
            // A fresh latch, since the first one may already be at zero.
            this.getMediaCDL = new CountDownLatch(1);
            mediaManager.fetchMediaList(new DownloadListener<List<MediaFile>>() {
                public void onStart() {
                }

                public void onRateUpdate(long total, long current, long persize) {
                }

                public void onProgress(long total, long current) {
                }

                public void onSuccess(List<MediaFile> mediaFiles) {
                    // A null or empty list fails the callback at once; getMediaError stays null,
                    // so no second failure is sent after the wait.
                    if (mediaFiles == null || mediaFiles.size() <= 0) {
                        PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this
                                .getMediaCDL);
                        CallbackDispatcher.dispatchFailure(callback, DJICameraError
                                .GET_REMOTE_MEDIA_FAILED);
                    } else {
                        // Scans from the end of the list and stops at the first ID match. If
                        // nothing matches, the callback gets GET_REMOTE_MEDIA_FAILED.
                        int i;
                        for (i = mediaFiles.size() - 1; i >= 0; i--) {
                            DJILog.d(PanoramaMissionOperator.TAG,
                                    "Pano get media file fetch success: id : " +
                                            mediaFiles.get(i).getID(), true, true);
                            // For example, with IDs 5, 7, 9 in list order and target 7, the scan
                            // checks 9, then 7, and succeeds.
                            if (mediaFiles.get(i).getID() ==
                                    PanoramaMissionOperator.this.abstraction.getTargetMediaId()) {
                                CallbackDispatcher.dispatchSuccess(callback, mediaFiles.get(i));
                                break;
                            }
                        }
                        // i is -1 only when the loop ran past the start without a break.
                        if (i < 0) {
                            CallbackDispatcher.dispatchFailure(callback, DJICameraError
                                    .GET_REMOTE_MEDIA_FAILED);
                        }
                        // Counted down after the dispatch, so the waiting thread resumes only once
                        // the result has been sent.
                        PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this
                                .getMediaCDL);
                    }
                }

                // The callback is not called here; the waiting thread reports the stored error
                // once the latch releases.
                public void onFailure(DJIError error) {
                    PanoramaMissionOperator.this.getMediaError = error;
                    PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this
                            .getMediaCDL);
                }
            });
            // No timeout: the thread blocks until the list fetch calls back, then sleeps 1 s.
            cdlAwait(this.getMediaCDL, 0, 1000);
            // Cleared before any error is reported, so a new fetch can start as soon as this one
            // returns.
            this.isFetchingMediaFile.set(false);
            DJILog.d(TAG, "Pano get media file: " + " error: " + this.getMediaError, true, true);
            if (this.getMediaError != null) {
                DJILog.d(TAG, "Get media error: " + this.getMediaError.getDescription(), true, true);
                CallbackDispatcher.dispatchFailure(callback, this.getMediaError);
            }
        } else {
            // The mode change failed, so the media list is never fetched.
            this.isFetchingMediaFile.set(false);
            DJILog.d(TAG, "Set camera mode error: " + this.getMediaError.getDescription(), true,
                    true);
            CallbackDispatcher.dispatchFailure(callback, this.getMediaError);
        }
    }

    /**
     * Each call makes a new bus subscription that drops events under backpressure instead of
     * queueing them; notifyListener then moves delivery to the main thread.
     */
    public void addListener(@NonNull final PanoramaMissionOperatorListener listener) {
        if (listener != null) {
            Subscription subscription = MissionEventBus.getInstance().register(MissionActionEvent
                    .class).onBackpressureDrop().observeOn(Schedulers.computation()).subscribe(new
                    Action1<MissionActionEvent>() {
                public void call(MissionActionEvent action) {
                    PanoramaMissionOperator.this.notifyListener(listener, action);
                }
            });
            this.listenerToSubscriptionMap.put(listener, subscription);
        }
    }

    /**
     * Tears down the abstraction first, then unsubscribes every listener.
     */
    public void destroy() {
        this.abstraction.destroy();
        removeAllListeners();
    }

    @NonNull
    public PanoramaMissionState getCurrentState() {
        // Maps the abstraction's internal state to the public panorama state.
        return StateHelper.convertToPanoramaPublicState(this.abstraction.getState());
    }

    /**
     * A missing product, camera or media manager fails the callback on the caller's thread;
     * otherwise the callback is sent from a new thread. A null callback makes this a no-op.
     */
    public void getRecentPanoramaMediaFile(@NonNull final CompletionCallbackWith<MediaFile>
            callback) {
        if (callback != null) {
            BaseProduct product = DJISDKManager.getInstance().getProduct();
            if (product == null) {
                CallbackDispatcher.dispatchFailure(callback, DJICameraError.COMMON_DISCONNECTED);
                return;
            }
            final Camera camera = product.getCamera();
            if (camera == null) {
                CallbackDispatcher.dispatchFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
                return;
            }
            final MediaManager mediaManager = camera.getMediaManager();
            if (mediaManager == null) {
                CallbackDispatcher.dispatchFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
                return;
            }
            // A separate thread, because tryFetchMediaFile blocks on latches and sleeps.
            new Thread(new Runnable() {
                public void run() {
                    // Only one fetch may run at a time; a request made while one is running fails
                    // at once with COMMON_SYSTEM_BUSY.
                    if (PanoramaMissionOperator.this.isFetchingMediaFile.compareAndSet(false, true)) {
                        // Cleared once this fetch holds the flag, so an error from an earlier
                        // fetch cannot skip the mode change or fail this one.
                        PanoramaMissionOperator.this.getMediaError = null;
                        PanoramaMissionOperator.this.tryFetchMediaFile(camera, mediaManager,
                                callback);
                    } else {
                        CallbackDispatcher.dispatchFailure(callback, DJICameraError
                                .COMMON_SYSTEM_BUSY);
                    }
                }
            }).start();
        }
    }

    public void removeAllListeners() {
        if (this.listenerToSubscriptionMap.size() > 0) {
            Iterator i = this.listenerToSubscriptionMap.entrySet().iterator();
            while (i.hasNext()) {
                Subscription subscription = (Subscription) ((Entry) i.next()).getValue();
                if (!(subscription == null || subscription.isUnsubscribed())) {
                    subscription.unsubscribe();
                }
                // Each entry is removed even when its subscription was null or already
                // unsubscribed.
                i.remove();
            }
        }
    }

    public void removeListener(@NonNull PanoramaMissionOperatorListener listener) {
        // An unknown listener yields null here, and nothing else happens.
        Subscription subscription = this.listenerToSubscriptionMap.remove(listener);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void setup(@NonNull PanoramaMode panoramaMode, @Nullable CompletionCallback callback) {
        MissionAnalytics.setupPanorama(panoramaMode);
        // UNKNOWN is rejected before it reaches the abstraction, but the analytics call above has
        // already run.
        if (panoramaMode == PanoramaMode.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            this.abstraction.setup(panoramaMode, callback);
        }
    }

    public void startMission(@Nullable CompletionCallback callback) {
        // Analytics are recorded after the hand-off, whatever result later reaches the callback.
        this.abstraction.startMission(callback);
        MissionAnalytics.startPanorama();
    }

    public void stopMission(@Nullable CompletionCallback callback) {
        this.abstraction.stopMission(callback);
        MissionAnalytics.stopPanorama();
    }
}
