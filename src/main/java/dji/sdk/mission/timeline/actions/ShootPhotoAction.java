/*
 * Runs a single photo or an interval photo sequence on the aircraft camera as one timeline step,
 * driven by camera key changes rather than polling. After listening starts, any change to the
 * mode, shooting, storing, recording or available-count keys rebuilds a SystemState snapshot in
 * getCacheKeyValue and passes it to onReceivedCameraStatus. That method checks the SD card and
 * switches the camera to photo mode if needed, then either starts shooting or decides the action
 * is done. Commands are chained through completion callbacks (interval settings, then shoot photo
 * mode, then start shooting), and canSendCommand keeps at most one of them in flight.
 * isShootingPhotoStarted marks that shooting was accepted, so later snapshots test for completion
 * instead of sending start again.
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
import dji.sdk.mission.error.ShootPhotoActionError;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used to shoot photos
 */
public class ShootPhotoAction extends MissionAction {
    /**
     * Set by the constructor used: the no-argument one gives SINGLE and the two-argument one gives
     * CONTINOUS; it picks the status handler and the shoot photo mode.
     */
    private ShootPhotoActionType actionType;
    // number of photos to be taken
    private int photoCount;
    // the time interval between taking 2 photos
    private int timeInterval;

    private boolean isContinousCapture;
    /**
     * Becomes true only after startShootPhoto succeeds; from then on, snapshots are checked for
     * completion and stop sends stopShootPhoto instead of finishing at once.
     */
    private AtomicBoolean isShootingPhotoStarted;
    // storage card's available photo count, at start and now
    private long startAvailablePhotoCount;
    /**
     * Refreshed on every snapshot; a single shot counts as taken once this drops below the start
     * value, e.g. 500 at start and 499 now gives 1 > 0.
     */
    private long currentAvailablePhotoCount;

    /**
     * Resolved in startExecution; it stays null when there is no product or the product is not an
     * Aircraft.
     */
    private Camera camera;

    /**
     * Constructor for taking a single photo
     */
    public ShootPhotoAction() {
        super();
        initVariables();
        actionType = ShootPhotoActionType.SINGLE;
        // With a count of 1, the SD card check requires at least one free capture slot.
        photoCount = 1;
    }

    /**
     * Constructor for taking interval photos
     *
     * @param photoCount total number of photos
     * @param timeInterval time interval between two photos
     */
    public ShootPhotoAction(int photoCount, int timeInterval) {
        super();
        initVariables();
        actionType = ShootPhotoActionType.CONTINOUS;
        // Used both in the interval settings sent to the camera and in the SD card free-space
        // check.
        this.photoCount = photoCount;
        this.timeInterval = timeInterval;
    }

    @Override
    public DJIError checkValidity() {
        DJIError error = null;
        // Only the continuous type is checked, so a single shot is always valid; a count of 0
        // passes, and intervals outside 2 to 30 inclusive (e.g. 1 or 31) are rejected.
        if (actionType == ShootPhotoActionType.CONTINOUS) {
            if (photoCount < 0) {
                error = ShootPhotoActionError.INVALID_PHOTO_COUNT;
            } else if (timeInterval < 2 || timeInterval > 30) {
                error = ShootPhotoActionError.INVALID_TIME_INTERVAL;
            }
        }
        return error;
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public void run() {
        startExecution();
    }

    @Override
    public void stop() {
        // Stopping the camera only makes sense once shooting was accepted; on a stop error the
        // listeners are removed and the error is reported instead of finishing.
        if (isShootingPhotoStarted.get()) {
            camera.stopShootPhoto(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        stopListen();
                        MissionControl.getInstance().onStopWithError(ShootPhotoAction.this, djiError);
                    } else {
                        finishRun(null);
                    }
                }
            });
        } else {
            finishRun(null);
        }
    }

    private void startExecution() {
        // The camera is stored before startRun so the command methods reached from later snapshots
        // can use it.
        camera = getCamera();
        if (camera != null) {
            startRun();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    private void onReceivedCameraStatus(SystemState cameraStatus) {
        // Snapshots that arrive while the action is not running are ignored. If the precondition
        // check finishes the run or sends a mode change, nothing else happens until the next
        // snapshot.
        if (isRunning()) {
            if (shootPreconditionCheck(cameraStatus)) {
                if (actionType == ShootPhotoActionType.SINGLE) {
                    handleShootSinglePhoto(cameraStatus);
                } else {
                    handleShootIntervalPhoto(cameraStatus);
                }
            }
        }
    }

    /**
     * Handle single photo shot
     *
     * @param cameraStatus current camera status
     */
    private void handleShootSinglePhoto(SystemState cameraStatus) {
        if (isShootingPhotoStarted.get()) {
            // Done when the card lost at least one free slot since start, or when the camera no
            // longer reports single shooting.
            if (startAvailablePhotoCount - currentAvailablePhotoCount > 0
                    || !cameraStatus.isShootingSinglePhoto()) {
                finishRun(null);
            }
        } else {
            startShootPhoto();
        }
    }

    /**
     * Handle interval photo shot
     *
     * @param cameraStatus current camera status
     */
    private void handleShootIntervalPhoto(SystemState cameraStatus) {
        // The interval is checked again on each snapshot because the allowed range depends on the
        // current photo file format.
        DJIError error = timeIntervalValidationCheck();
        if (error != null) {
            finishRun(error);
            return;
        }

        if (isShootingPhotoStarted.get()) {
            // Finishes as soon as the camera reports interval shooting as active, not after the
            // whole sequence.
            if (cameraStatus.isShootingIntervalPhoto()) {
                finishRun(null);
            }
        } else {
            // Starts the chain of interval settings, then shoot photo mode, then start shooting.
            startShootIntervalPhoto();
        }
    }

    /**
     * Reads the cached key values synchronously and turns them into one snapshot; every listener
     * calls it, and so does shootPhoto after a successful start so completion is checked at once.
     */
    @Override
    protected void getCacheKeyValue() {
        // camera mode
        SettingsDefinitions.CameraMode mode = (SettingsDefinitions.CameraMode) KeyManager.getInstance().getValue(CameraKey.create("Mode"));

        // single shoot status
        boolean shootSinglePhoto = ExtensionUtil.asBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsShootingSinglePhoto")));

        // interval shoot status
        boolean shootIntervalPhoto = ExtensionUtil.asBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsShootingIntervalPhoto")));

        // camera storing photo status
        boolean photoStoring = ExtensionUtil.asBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsStoringPhoto")));

        // recording status
        boolean isRecording = ExtensionUtil.asBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsRecording")));

        // available photo count of current storage card
        currentAvailablePhotoCount = ExtensionUtil.asLong(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableCaptureCount")));

        onReceivedCameraStatus(new SystemState.Builder().mode(mode)
                .isShootingSinglePhoto(shootSinglePhoto)
                .isShootingIntervalPhoto(shootIntervalPhoto)
                .isPhotoStoring(photoStoring)
                .isRecording(isRecording).build());
    }

    private void initVariables() {
        // Starts true so the first camera command can claim it with compareAndSet.
        canSendCommand = new AtomicBoolean(true);
        isShootingPhotoStarted = new AtomicBoolean(false);
    }

    private Camera getCamera() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (product != null && product instanceof Aircraft) {
            return product.getCamera();
        }
        return null;
    }

    /**
     * A missing card is reported first, even if the full flag is also set. The card counts as full
     * when its flag says so or when it has fewer free slots than photoCount, e.g. 10 photos with 9
     * slots gives SD_CARD_FULL.
     */
    private DJIError sdcardValidationCheck() {
        boolean isCardInserted = ExtensionUtil.asBoolean(KeyManager.getInstance().getValue(CameraKey.create("SDCardIsInserted")));
        boolean isCardFull = ExtensionUtil.asBoolean(KeyManager.getInstance().getValue(CameraKey.create("SDCardIsFull")));
        long availablePhotoCount = ExtensionUtil.asLong(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableCaptureCount")));
        if (!isCardInserted) {
            return DJICameraError.SD_CARD_NOT_INSERTED;
        }

        if (isCardFull || availablePhotoCount < photoCount) {
            return DJICameraError.SD_CARD_FULL;
        }
        return null;
    }

    /**
     * Returns true only when the card passes and the camera is already in SHOOT_PHOTO; in every
     * other case it finishes the run or sends a command and returns false.
     */
    private boolean shootPreconditionCheck(SystemState cameraStatus) {
        boolean result = false;
        DJIError error = sdcardValidationCheck();
        if (error != null) {
            finishRun(error);
        } else {
            if (cameraStatus.getMode() == SettingsDefinitions.CameraMode.RECORD_VIDEO) {
                if (cameraStatus.isRecording()) {
                    // No callback is passed here; the IsRecording listener produces the next
                    // snapshot, which then switches the mode.
                    camera.stopRecordVideo(null);
                } else {
                    setCameraPhotoMode(cameraStatus);
                }
            } else if (cameraStatus.getMode() != SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
                setCameraPhotoMode(cameraStatus);
            } else {
                result = true;
            }
        }
        return result;
    }

    private void setCameraPhotoMode(SystemState cameraStatus) {
        // The mode is sent only if no other command holds the flag. Both success and failure go to
        // retryCommand, and the resulting mode key change triggers the next evaluation.
        if (canSendCommand.compareAndSet(true, false)) {
            camera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    retryCommand(error);
                }
            });
        }
    }

    private void startShootPhoto() {
        SettingsDefinitions.ShootPhotoMode photoMode = SettingsDefinitions.ShootPhotoMode.SINGLE;

        // An interval sequence needs the INTERVAL shoot photo mode; a single action uses SINGLE.
        if (actionType == ShootPhotoActionType.CONTINOUS) {
            photoMode = SettingsDefinitions.ShootPhotoMode.INTERVAL;
        }

        if (canSendCommand.compareAndSet(true, false)) {
            camera.setShootPhotoMode(photoMode, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        retryCommand(error);
                    } else {
                        // The flag is released before shootPhoto because shootPhoto has to claim
                        // it again with compareAndSet.
                        canSendCommand.set(true);
                        shootPhoto();
                    }
                }
            });
        }
    }

    private void shootPhoto() {
        if (canSendCommand.compareAndSet(true, false)) {
            camera.startShootPhoto(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        retryCommand(error);
                    } else {
                        canSendCommand.set(true);
                        // The action is marked as started before re-evaluating, so the immediate
                        // snapshot runs the completion check instead of starting again.
                        isShootingPhotoStarted.set(true);
                        getCacheKeyValue();
                    }
                }
            });
        }
    }

    private void startShootIntervalPhoto() {
        // Packs photoCount and timeInterval into the settings object the camera expects.
        SettingsDefinitions.PhotoTimeIntervalSettings timeIntervalSettings = new SettingsDefinitions.PhotoTimeIntervalSettings(photoCount,
                timeInterval);

        if (canSendCommand.compareAndSet(true, false)) {
            camera.setPhotoTimeIntervalSettings(timeIntervalSettings, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        retryCommand(error);
                    } else {
                        canSendCommand.set(true);
                        startShootPhoto();
                    }
                }
            });
        }
    }

    /**
     * JPEG allows 2 to 30 seconds; any other format, including a null read, requires 10 to 30, so
     * e.g. 5 seconds with RAW returns INVALID_TIME_INTERVAL.
     */
    private DJIError timeIntervalValidationCheck() {
        SettingsDefinitions.PhotoFileFormat photoFormat = (SettingsDefinitions.PhotoFileFormat) KeyManager.getInstance().getValue(CameraKey.create("PhotoFileFormat"));
        if (photoFormat == SettingsDefinitions.PhotoFileFormat.JPEG) {
            if (timeInterval < 2 || timeInterval > 30) {
                return ShootPhotoActionError.INVALID_TIME_INTERVAL;
            }
        } else {
            if (timeInterval < 10 || timeInterval > 30) {
                return ShootPhotoActionError.INVALID_TIME_INTERVAL;
            }
        }

        return null;
    }

    /**
     * Each listener is kept in a field so stopListen can remove the same instance.
     */
    private KeyListener modeListener;
    private KeyListener shootSinglePhotoListener;
    private KeyListener shootIntervalPhotoListener;
    private KeyListener storingListener;
    private KeyListener recordingListener;
    private KeyListener photoCountListener;

    @Override
    protected void startListen() {
        // The listeners ignore the old and new values and simply rebuild the full snapshot from
        // the cache.
        modeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object o, @Nullable Object t1) {
                getCacheKeyValue();
            }
        };

        shootSinglePhotoListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object o, @Nullable Object t1) {
                getCacheKeyValue();
            }
        };

        shootIntervalPhotoListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object o, @Nullable Object t1) {
                getCacheKeyValue();
            }
        };

        storingListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object o, @Nullable Object t1) {
                getCacheKeyValue();
            }
        };

        recordingListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object o, @Nullable Object t1) {
                getCacheKeyValue();
            }
        };

        photoCountListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object o, @Nullable Object t1) {
                getCacheKeyValue();
            }
        };

        // The baseline count is read before the listeners are registered, so the single-shot check
        // measures from before any photo.
        startAvailablePhotoCount = ExtensionUtil.asLong(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableCaptureCount")));

        KeyManager.getInstance().addListener(CameraKey.create("Mode"), modeListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsShootingSinglePhoto"), shootSinglePhotoListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsShootingIntervalPhoto"), shootIntervalPhotoListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsStoringPhoto"), storingListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsRecording"), recordingListener);
        KeyManager.getInstance().addListener(CameraKey.create("SDCardAvailableCaptureCount"), photoCountListener);

        // Evaluates the current state at once instead of waiting for the first key change.
        getCacheKeyValue();
    }

    @Override
    protected void stopListen() {
        // Removes every listener added in startListen, so no further snapshots reach this action.
        KeyManager.getInstance().removeListener(modeListener);
        KeyManager.getInstance().removeListener(shootSinglePhotoListener);
        KeyManager.getInstance().removeListener(shootIntervalPhotoListener);
        KeyManager.getInstance().removeListener(storingListener);
        KeyManager.getInstance().removeListener(recordingListener);
        KeyManager.getInstance().removeListener(photoCountListener);
    }

    private enum ShootPhotoActionType {
        SINGLE, CONTINOUS
    }
}
