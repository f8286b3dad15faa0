/*
 * Drives the camera to start recording, stop recording, or record for a set number of seconds, as
 * a timeline action. run fetches the aircraft camera and calls startRun, whose startListen
 * subscribes to camera keys and evaluates once right away. Each key change rebuilds a SystemState
 * from cached key values in getCacheKeyValue, and onReceivedSysteState routes it to the handler
 * for the action type. Handlers move the camera one step at a time (stop interval shooting, switch
 * mode, start or stop recording) and finish when the wanted state is seen. canSendCommand keeps
 * one camera command in flight; its callback reopens it, finishes the action or retries.
 */
package dji.sdk.mission.timeline.actions;

import android.support.annotation.Nullable;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.RecordVideoActionError;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The action that will trigger video recording.
 */
public class RecordVideoAction extends MissionAction {

    /**
     * Start timeout in seconds, compared in checkStartedSucceful with the whole seconds elapsed
     * since startTimeMills.
     */
    static final  float CUSTOM_START_RECORD_VIDEO_TIMEOUT = 5f;
    private KeyListener        listener;
    private Camera             camera;
    private ActionType         actionType;
    /**
     * Recording length in seconds for START_AND_STOP_WITH_DURATION; zero for the other types.
     */
    private int                duration;
    /**
     * Set in run and again when the start command is sent, so the wall-clock part of the duration
     * check counts from the start request.
     */
    private long               startTimeMills;
    private AtomicBoolean      checkOnce              = new AtomicBoolean(true);
    /**
     * Set only by the duration flow once it sees the camera recording. After that, a not-recording
     * state means the stop took effect, and stop() sends a stop command only when this is set.
     */
    private boolean            isRecordVideoStarted   = false;
    private boolean            isRecordVideoStoped    = false;
    private KeyListener        modeListener;
    private KeyListener        videoTimeListener;
    private KeyListener        recordingListener;
    private KeyListener        intervalListener;
    private KeyListener        storingListener;

    private boolean checkPreconditionForStopAction(SystemState systemState) {
        return systemState.isRecording();
    }

    /**
     * Returns true only when a start can be sent now. The checks run in order, and each failing
     * step acts and returns false: an SD card problem finishes the action, interval shooting is
     * stopped, photo saving is waited out, and a wrong mode is switched. The next key change
     * evaluates again, so the camera reaches RECORD_VIDEO over several state updates.
     */
    private boolean checkPreconditionOfStartAction(SystemState systemState) {
        boolean preconditionMet = false;
        DJIError djiError = sdcardValidationCheck();
        if (djiError != null) {
            finishRun(djiError);
        } else if (systemState.isShootingIntervalPhoto()) {
            stopShootingIntervalPhoto();
        } else if (systemState.isStoringPhoto()) {
            // camera is saving photo, wait for save complete
        } else if (systemState.getMode() != SettingsDefinitions.CameraMode.RECORD_VIDEO) {
            setCameraMode();
        } else {
            preconditionMet = true;
        }
        return preconditionMet;
    }

    /**
     * For START, the action is done as soon as the camera reports recording.
     */
    private void checkStartedSucceful(SystemState systemState) {
        if (systemState.isRecording()) {
            finishRun(null);
        } else if (Math.abs(System.currentTimeMillis() - startTimeMills) / 1000 >= CUSTOM_START_RECORD_VIDEO_TIMEOUT) {
            finishRun(DJISDKError.COMMON_TIMEOUT);
        }
    }

    private Camera fetchCamera() {
        Camera result = null;
        BaseProduct product = DJISDKManager.getInstance().getProduct();

        if (product instanceof Aircraft) {
            result = ((Aircraft) product).getCamera();
        }

        return result;
    }

    /**
     * Duration flow: before any recording has been seen, it prepares the camera and starts
     * recording. While recording, it marks the start and waits for the duration. Once recording
     * stops after that, the action finishes.
     */
    private void handleStartAndStopAction(SystemState systemState) {
        if (!systemState.isRecording()) {
            if (isRecordVideoStarted) {
                finishRun(null);
            } else {
                if (checkPreconditionOfStartAction(systemState)) {
                    startRecordVideo(systemState);
                }
            }
        } else {
            isRecordVideoStarted = true;
            // Both the camera's recording time and the wall clock since startTimeMills must reach
            // the duration. With duration 10, the stop is sent only when the camera reports at
            // least 10 s and 10000 ms have passed. If the camera was already recording, its own
            // time may be past the duration, and the wall-clock check still waits.
            if (systemState.getCurrentVideoRecordingTimeInSeconds() >= duration
                    && System.currentTimeMillis() - startTimeMills >= duration * 1000) {
                stopRecordVideo();
            }
        }
    }


    /**
     * START finishes once recording is seen; until then each update prepares the camera and tries
     * to start.
     */
    private void handleStartRecordAction(SystemState systemState) {
        if (systemState.isRecording()) {
            checkStartedSucceful(systemState);
        } else if (checkPreconditionOfStartAction(systemState)) {
            startRecordVideo(systemState);
        }
    }

    /**
     * STOP sends a stop while the camera is recording and finishes once it reports not recording,
     * including when it was not recording to begin with.
     */
    private void handleStopRecordAction(SystemState systemState) {
        if (checkPreconditionForStopAction(systemState)) {
            stopRecordVideo();
        } else {
            finishRun(null);
        }

    }


    private void onReceivedSysteState(SystemState systemState) {
        // Listeners can still deliver updates after finishRun; those are ignored.
        if (!isRunning()) {
            return;
        }
        switch (actionType) {
            case STOP:
                handleStopRecordAction(systemState);
                break;
            case START:
                handleStartRecordAction(systemState);
                break;
            case START_AND_STOP_WITH_DURATION:
                handleStartAndStopAction(systemState);
                break;
            default:
                break; // will never arrive here
        }
    }

    @Nullable
    private DJIError sdcardValidationCheck() {
        boolean isSDCardInserted = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("SDCardIsInserted")));
        boolean isSDCardFull = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("SDCardIsFull")));
        int sdcardAvailableRecordTime = ExtensionUtil.toInt(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableRecordingTimeInSeconds")));

        if (!isSDCardInserted) {
            return DJICameraError.SD_CARD_NOT_INSERTED;
        } else if (actionType == ActionType.START_AND_STOP_WITH_DURATION
                && (isSDCardFull
                || sdcardAvailableRecordTime < duration)) {
            return DJICameraError.SD_CARD_FULL;
        }
        return null;
    }

    /**
     * Set the camera mode to RECORD_VIDEO when starting record video
     */
    private void setCameraMode() {
        // The gate stays closed while the mode change is in flight. Success reopens it, and the
        // Mode key change that follows runs the checks again; an error finishes the action.
        if (canSendCommand.compareAndSet(true, false)) {
            camera.setMode(SettingsDefinitions.CameraMode.RECORD_VIDEO, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        finishRun(djiError);
                    } else {
                        canSendCommand.set(true);
                    }
                }
            });
        }
    }

    private void startRecordVideo(SystemState systemState) {
        if (canSendCommand.compareAndSet(true, false) && systemState.getMode() == SettingsDefinitions.CameraMode.RECORD_VIDEO && !systemState.isRecording()) {
            // Timed from the moment the start is requested.
            startTimeMills = System.currentTimeMillis();
            camera.startRecordVideo(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        // A failed start is retried: retryCommand reopens the gate and reads the
                        // camera state again. Failures are counted across the action's life, and
                        // the twelfth one finishes the action with its error.
                        retryCommand(djiError);
                    } else {
                        canSendCommand.set(true);
                    }
                }
            });
        }
    }

    private void stopRecordVideo() {
        // The gate keeps a single stop in flight. Success reopens it, and the IsRecording change
        // that follows drives the finish in the handler.
        if (canSendCommand.compareAndSet(true, false)) {
            camera.stopRecordVideo(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        // A failed stop ends the action for STOP. In duration mode it is retried
                        // through retryCommand, which re-opens the gate and re-reads the camera state.
                        if (RecordVideoAction.this != null && actionType == ActionType.STOP) {
                            finishRun(djiError);
                        } else {
                            retryCommand(djiError);
                        }
                    } else {
                        if (RecordVideoAction.this != null) {
                            canSendCommand.set(true);
                        }
                    }
                }
            });
        }
    }

    private void stopShootingIntervalPhoto() {
        // Stops interval shooting so recording can start. An error finishes the action; success
        // reopens the gate for the next state update.
        if (canSendCommand.compareAndSet(true, false)) {
            camera.stopShootPhoto(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        finishRun(djiError);
                    } else {
                        canSendCommand.set(true);
                    }
                }
            });

        }

    }

    /**
     * Construction function that will initialize RecordVideoAction with the SDK's pre-defined type:
     *
     * @param isStart Set to true to start video recording, and set to false to stop video recording.
     */
    public RecordVideoAction(boolean isStart) {
        if (isStart) {
            actionType = ActionType.START;
        } else {
            actionType = ActionType.STOP;
        }
    }

    /**
     * Construction function that will initialize RecordVideoAction with type
     * START_AND_STOP_WITH_DURATION. After start video recording, the video recording will
     * automatically stop after the duration.
     *
     * @param period the time duration of video recording after the action is triggered.
     */
    public RecordVideoAction(int period) {
        // period is in seconds. It is compared with the camera's recording time and, multiplied by
        // 1000, with elapsed milliseconds.
        actionType = ActionType.START_AND_STOP_WITH_DURATION;
        duration = period;
    }

    @Nullable
    @Override
    public DJIError checkValidity() {
        // Only the duration type needs a positive duration; START and STOP are always valid.
        if (actionType == ActionType.START_AND_STOP_WITH_DURATION &&
                duration <= 0) {
            return RecordVideoActionError.INVALID_DURATION;
        }
        return null;
    }

    @Override
    protected void getCacheKeyValue() {
        // Reads the current cached value of every key rather than the one that changed. Each
        // listener, the first call in startListen and retryCommand therefore all evaluate a
        // complete state.
        SettingsDefinitions.CameraMode cameraMode = (SettingsDefinitions.CameraMode) KeyManager.getInstance().getValue(CameraKey.create("Mode"));
        int currentVideoRecordingTimeInSeconds = ExtensionUtil.toInt(KeyManager.getInstance().getValue(CameraKey.create("CurrentVideoRecordingTimeInSeconds")));
        boolean isRecording = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsRecording")));
        boolean isShootingInterval = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsShootingIntervalPhoto")));
        boolean isStoringPhoto = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsStoringPhoto")));
        boolean hasError = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("HasError")));
        SystemState systemState = new SystemState.Builder().mode(cameraMode).currentVideoRecordingTimeInSeconds(currentVideoRecordingTimeInSeconds).isRecording(isRecording)
                .isPhotoStoring(isStoringPhoto).hasError(hasError).isShootingIntervalPhoto(isShootingInterval).build();
        onReceivedSysteState(systemState);
    }

    /**
     * Is this action pausable.
     *
     * @return true or false.
     */
    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public void run() {
        // startRun is called at once, so MissionControl gets the start before any camera command
        // is sent; the camera work begins in startListen.
        camera = fetchCamera();
        if (camera != null) {
            startTimeMills = System.currentTimeMillis();
            startRun();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    @Override
    protected void startListen() {
        modeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        videoTimeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        recordingListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        intervalListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        storingListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        KeyManager.getInstance().addListener(CameraKey.create("Mode"), modeListener);
        KeyManager.getInstance().addListener(CameraKey.create("CurrentVideoRecordingTimeInSeconds"), videoTimeListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsRecording"), recordingListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsShootingIntervalPhoto"), intervalListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsStoringPhoto"), storingListener);
        KeyManager.getInstance().addListener(CameraKey.create("HasError"), listener);
        // Evaluates the current state once so the action moves on even if none of the keys
        // changes.
        getCacheKeyValue();
    }

    @Override
    public void stop() {
        if (isRecordVideoStarted) {
            camera.stopRecordVideo(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        finishRun(null);
                    } else {
                        MissionControl.getInstance().onStopWithError(RecordVideoAction.this, djiError);
                    }
                }
            });
        } else {
            finishRun(null);
        }


    }

    @Override
    protected void stopListen() {
        KeyManager.getInstance().removeListener(listener);
        KeyManager.getInstance().removeListener(modeListener);
        KeyManager.getInstance().removeListener(videoTimeListener);
        KeyManager.getInstance().removeListener(recordingListener);
        KeyManager.getInstance().removeListener(intervalListener);
        KeyManager.getInstance().removeListener(storingListener);

    }

    /**
     * Chosen by the constructors: START and STOP by the boolean one, START_AND_STOP_WITH_DURATION
     * by the period one.
     */
    private enum ActionType {
        START, STOP, START_AND_STOP_WITH_DURATION
    }
}
