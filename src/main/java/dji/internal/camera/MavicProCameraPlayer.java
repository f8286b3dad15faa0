/*
 * Controls playback on the camera by sending midware commands instead of driving a local player.
 * Each control method validates first (except seekTo and playMedia), sends a
 * DataCameraVideoControl or DataCameraSingleChoice command, and posts the completion from that
 * command's success or failure callback, converting a MidwareError through DJICameraError.
 * Listener updates don't come from these methods. They come from onEventBackgroundThread, which
 * receives pushed playback params through the EventBus registration made in the constructor.
 * playMedia and setListeners also call it directly with the latest pushed instance. release undoes
 * the registration before the superclass releases its own state.
 */
package dji.internal.camera;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILog;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraSingleChoice;
import dji.midware.data.model.P3.DataCameraVideoControl;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;
import dji.thirdparty.eventbus.EventBus;

import java.util.List;

public class MavicProCameraPlayer extends CameraPlayer {
    private static final String TAG = "MavicProCameraPlayer";

    public MavicProCameraPlayer() {
        // The guard keeps the same instance from being registered with the event bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void release() {
        // Unregistering first stops pushed events from reaching this object while or after the
        // superclass releases.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.release();
    }

    @Override
    public void seekTo(float position, final CommonCallbacks.CompletionCallback callback) {
        // The cast happens before the multiply, so 2.7 becomes 2 and then 2000; the fractional
        // part is dropped. Unlike the other controls, there is no checkSeek step, and the command
        // is always sent.
        DataCameraVideoControl.getInstance().setControlType(DataCameraVideoControl.ControlType.StepTo).setProgress(((int) position) * 1000).start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                CallbackDispatcher.postCompletion(callback, null);
            }

            @Override
            public void onFailure(MidwareError midWareError) {
                CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(midWareError));
            }
        });
    }

    @Override
    public void play(final CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkPlay();
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
        } else {
            DataCameraVideoControl.getInstance().setControlType(DataCameraVideoControl.ControlType.Start).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    DJILog.d("MavicProCameraPlayer", "MediaPlayer Start Success");
                    CallbackDispatcher.postCompletion(callback, null);
                }

                @Override
                public void onFailure(MidwareError midWareError) {
                    DJILog.d("MavicProCameraPlayer", "MediaPlayer Start Fail");
                    CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(midWareError));
                }
            });
        }
    }

    @Override
    public void playMedia(MediaFile file, final CommonCallbacks.CompletionCallback callback) {
        // stateBuilder is primed with the file and PLAYING before the camera confirms. The direct
        // call below then recomputes status and position from the last pushed params, which may
        // differ.
        this.stateBuilder.mediaFile(file).status(MediaFile.VideoPlaybackStatus.PLAYING);
        onEventBackgroundThread(DataCameraGetPushPlayBackParams.getInstance());
        // The file's ID selects the file on the camera, so file must be non-null.
        int key = file.getID();
        DataCameraSingleChoice.getInstance().setKey(key).start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                DJILog.d("MavicProCameraPlayer", "wm220 enter single playback mode");
                CallbackDispatcher.postCompletion(callback, null);
            }

            @Override
            public void onFailure(MidwareError midWareError) {
                DJILog.d("MavicProCameraPlayer", "wm220 enter single playback mode failed");
                CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(midWareError));
            }
        });
    }

    @Override
    public void setListeners(List<MediaManager.VideoPlaybackStateListener> listeners) {
        super.setListeners(listeners);
        // The list must be non-null. A non-empty list gets an immediate update built from the last
        // pushed params instead of waiting for the next push.
        if (listeners.size() > 0) {
            onEventBackgroundThread(DataCameraGetPushPlayBackParams.getInstance());
        }
    }

    @Override
    public boolean isPlayableFile(MediaFile file) {
        if (file == null || !(file.getMediaType() == MediaFile.MediaType.MP4 || file.getMediaType() == MediaFile.MediaType.MOV || file.getMediaType() == MediaFile.MediaType.M4V)) {
            return false;
        }
        return true;
    }

    @Override
    public void pause(final CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkPause();
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
        } else {
            DataCameraVideoControl.getInstance().setControlType(DataCameraVideoControl.ControlType.Pause).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    DJILog.d("MavicProCameraPlayer", "MediaPlayer Pause Success");
                    CallbackDispatcher.postCompletion(callback, null);
                }

                @Override
                public void onFailure(MidwareError midWareError) {
                    DJILog.d("MavicProCameraPlayer", "MediaPlayer Pause Fail");
                    CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(midWareError));
                }
            });
        }
    }

    @Override
    public void stop(final CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkStop();
        if (error != null) {
            CallbackDispatcher.postCompletion(callback, error);
        } else {
            DataCameraVideoControl.getInstance().setControlType(DataCameraVideoControl.ControlType.Stop).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    DJILog.d("MavicProCameraPlayer", "MediaPlayer Stop Success");
                    CallbackDispatcher.postCompletion(callback, null);
                }

                @Override
                public void onFailure(MidwareError midWareError) {
                    DJILog.d("MavicProCameraPlayer", "MediaPlayer Stop Fail");
                    CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(midWareError));
                }
            });
        }
    }

    /**
     * Maps the pushed mode to a status: SinglePlay gives PLAYING, SinglePause gives PAUSED,
     * SingleOver gives STOPPED, and any other mode gives UNKNOWN. Position is taken only while
     * playing or paused, with getCurrentForWM divided by 1000, so 12500 becomes 12.5. In every
     * other mode it is 0. With no listeners, stateBuilder is left untouched.
     */
    public void onEventBackgroundThread(DataCameraGetPushPlayBackParams getter) {
        if (this.listeners != null && this.listeners.size() > 0) {
            MediaFile.VideoPlaybackStatus status = MediaFile.VideoPlaybackStatus.UNKNOWN;
            float position = 0.0f;
            if (getter.getMode() == DataCameraGetPushPlayBackParams.MODE.SinglePlay) {
                status = MediaFile.VideoPlaybackStatus.PLAYING;
            } else if (getter.getMode() == DataCameraGetPushPlayBackParams.MODE.SinglePause) {
                status = MediaFile.VideoPlaybackStatus.PAUSED;
            } else if (getter.getMode() == DataCameraGetPushPlayBackParams.MODE.SingleOver) {
                status = MediaFile.VideoPlaybackStatus.STOPPED;
            }
            if (getter.getMode() == DataCameraGetPushPlayBackParams.MODE.SinglePlay || getter.getMode() == DataCameraGetPushPlayBackParams.MODE.SinglePause) {
                position = getter.getCurrentForWM() / 1000.0f;
            }
            // Status and position are written into the shared builder before posting, so the
            // runnable builds from whatever the builder holds when it runs, which a later push may
            // already have changed.
            this.stateBuilder.status(status).position(position);
            if (this.listeners != null) {
                CallbackDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // Size is read again at run time, because listeners may have been cleared
                        // after this event was posted.
                        if (MavicProCameraPlayer.this.listeners.size() > 0) {
                            synchronized (this) {
                                for (MediaManager.VideoPlaybackStateListener listener : MavicProCameraPlayer.this.listeners) {
                                    listener.onUpdate(MavicProCameraPlayer.this.stateBuilder.build());
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
