/*
 * Rotates the gimbal to an absolute pitch, roll and yaw and finishes when the reported attitude is
 * within 0.5 degrees on every checked axis. checkValidity and willRun look up the gimbal and its
 * capabilities. run starts the run and sends one rotation command. On success that command, and
 * key-manager listeners on the gimbal's mode and attitude, feed cached key values into
 * onGimbalAttitudeUpdated. That method first forces yaw follow mode when yaw is adjustable, then
 * compares each axis. It ends the run on arrival or once the completion time plus five seconds has
 * passed since the last command.
 */
package dji.sdk.mission.timeline.actions;

import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.keysdk.GimbalKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.GimbalAttitudeActionError;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * You can control the gimbal attitude by this class
 * It will set the gimbal to be in yaw follow mode, and control the value of pitch, yaw, roll
 * Also the action will check if the gimbal is arrived or not by key manager
 *
 * @see MissionAction
 */
public class GimbalAttitudeAction extends MissionAction {

    /**
     * In seconds; passed to the rotation command and also counted in the timeout.
     */
    private static final float DEFAULT_COMPLETION_TIME = 1f;
    /**
     * Seconds allowed beyond completionTime before an unfinished rotation ends the run.
     */
    private static final float GIMBAL_ROTATE_TIMEOUT = 5f;

    /**
     * Degrees of tolerance per axis for counting the target as reached.
     */
    private static final float GIMBAL_ROTATE_THRESHOLD = 0.5f;
    private Gimbal gimbal;
    private KeyListener listener;
    private KeyListener attitudeListener;
    private Attitude targetAttitude;

    /**
     * Set before each setMode request and cleared if that request fails, so a pending or
     * successful request is not repeated on every update.
     */
    private boolean isYawFollowModeSetSucceeded;
    private boolean isGimbalRotateStarted;
    /**
     * Capability support flags filled in by willRun; an unsupported axis is treated as reached.
     */
    private boolean isYawAvailable;
    private boolean isRollAvailable;
    private boolean isPitchAvailable;
    /**
     * Time in milliseconds of the last rotation command, which starts the timeout window.
     */
    private long lastDate;
    private double completionTime;
    /**
     * Counts setMode attempts: three requests are sent, and the fourth call ends the run with
     * COMMON_TIMEOUT.
     */
    private int retryTime = 3;

    /**
     * Marks an axis value that the action leaves out of its range and arrival checks.
     */
    public static final float DISABLE = Float.MAX_VALUE;

    public GimbalAttitudeAction(Attitude gimbalAttitude) {
        this.targetAttitude = gimbalAttitude;
        this.completionTime = DEFAULT_COMPLETION_TIME;
    }

    /**
     * Returns null when no product is connected.
     */
    private Gimbal getGimbal() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        Gimbal gimbal = null;
        if (product != null) {
            gimbal = product.getGimbal();
        }
        return gimbal;
    }

    private void onGimbalAttitudeUpdated(GimbalState gimbalState) {
        if (isRunning()) {
            // While yaw is adjustable and the gimbal is not in yaw follow mode, nothing else is
            // checked; a new setMode is requested only if no request is pending or has succeeded.
            if (isYawAvailable && gimbalState.getMode() != GimbalMode.YAW_FOLLOW) { //check the gimbal is in yaw follow mode
                //TODO re-think about how many times should be path to call setWorkMode
                if (!isYawFollowModeSetSucceeded) {
                    setGimbalWorkMode();
                }
                return;
            }
            // Without a started rotation or a cached attitude, the else branch sends the rotation
            // again, which also restarts the timeout window.
            if (isGimbalRotateStarted && gimbalState.getAttitudeInDegrees() != null) {
                float pitch = gimbalState.getAttitudeInDegrees().getPitch();
                float roll = gimbalState.getAttitudeInDegrees().getRoll();
                float yaw = gimbalState.getAttitudeInDegrees().getYaw();
                boolean isPitch = true, isRoll = true, isYaw = true;
                if (isPitchAvailable && targetAttitude.getPitch() != GimbalAttitudeAction.DISABLE) {
                    isPitch = Math.abs(pitch - targetAttitude.getPitch()) <= GIMBAL_ROTATE_THRESHOLD;
                }
                if (isYawAvailable && targetAttitude.getYaw() != GimbalAttitudeAction.DISABLE) {
                    isYaw = Math.abs(yaw - targetAttitude.getYaw()) <= GIMBAL_ROTATE_THRESHOLD;
                }
                if (isRollAvailable && targetAttitude.getRoll() != GimbalAttitudeAction.DISABLE) {
                    isRoll = Math.abs(roll - targetAttitude.getRoll()) <= GIMBAL_ROTATE_THRESHOLD;
                }
                if (isPitch && isYaw && isRoll) {
                    finishRun(null);
                } else if (Math.abs(System.currentTimeMillis() - lastDate) - 1000 * completionTime >= 1000 * GIMBAL_ROTATE_TIMEOUT) {
                    // On timeout, a reached pitch with an unreached yaw still counts as success,
                    // whatever roll shows.
                    if (isPitch && !isYaw){
                        finishRun(null);
                    }else{
                        finishRun(DJISDKError.COMMON_TIMEOUT);
                    }
                }
            } else {
                startRotateGimbal();
            }
        }
    }

    private void setGimbalWorkMode() {
        // Decrements first: starting from 3, the calls leave 2, 1 and 0 and send setMode, and the
        // fourth leaves -1 and ends the run.
        retryTime--;
        if (retryTime < 0) {
            finishRun(DJISDKError.COMMON_TIMEOUT);
        } else {
            // The flag is set before the async result arrives, so updates in the meantime do not
            // send another request.
            isYawFollowModeSetSucceeded = true;
            gimbal.setMode(GimbalMode.YAW_FOLLOW, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        isYawFollowModeSetSucceeded = false;
                    }
                }
            });
        }
    }

    private void startExecution() {
        // gimbal is set by checkValidity or willRun; this path does not look it up itself.
        if (gimbal != null) {
            startRun();
            startRotateGimbal();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    private void startRotateGimbal() {
        isGimbalRotateStarted = true;
        lastDate = System.currentTimeMillis();
        if (gimbal != null) {
            Rotation rotation;
            // Uses ABSOLUTE_ANGLE with all three axes, including any DISABLE value, and the
            // completion time as the duration.
            rotation = new Rotation.Builder()
                    .mode(RotationMode.ABSOLUTE_ANGLE)
                    .pitch(targetAttitude.getPitch())
                    .roll(targetAttitude.getRoll())
                    .yaw(targetAttitude.getYaw())
                    .time(completionTime)
                    .build();
            gimbal.rotate(rotation, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        finishRun(djiError);
                    } else {
                        // Checks the cached attitude right away instead of waiting for a key
                        // change.
                        getCacheKeyValue();
                    }
                }
            });
        }
    }

    @Override
    public DJIError checkValidity() {
        // Also caches the gimbal for startExecution.
        gimbal = getGimbal();
        if (gimbal == null) {
            return DJISDKError.DEVICE_NOT_FOUND;
        }
        // The yaw and pitch capabilities are read unconditionally; the roll capability is read
        // only when roll is set.
        DJIParamMinMaxCapability yawMinMaxCapability = (DJIParamMinMaxCapability) gimbal.getCapabilities().get(CapabilityKey.ADJUST_YAW);
        float minYaw = yawMinMaxCapability.getMin().floatValue();
        float maxYaw = yawMinMaxCapability.getMax().floatValue();
        if (targetAttitude.getYaw() != GimbalAttitudeAction.DISABLE && (targetAttitude.getYaw() > maxYaw || targetAttitude.getYaw() < minYaw)) {
            return GimbalAttitudeActionError.YAW_OUTSIDE_MAX_CAPABILITIES;
        }
        DJIParamMinMaxCapability pitchMinMaxCapability = (DJIParamMinMaxCapability) gimbal.getCapabilities().get(CapabilityKey.ADJUST_PITCH);
        float minPitch = pitchMinMaxCapability.getMin().floatValue();
        float maxPitch = pitchMinMaxCapability.getMax().floatValue();
        if (targetAttitude.getPitch() != GimbalAttitudeAction.DISABLE && (targetAttitude.getPitch() < minPitch || targetAttitude.getPitch() > maxPitch)) {
            return GimbalAttitudeActionError.PITCH_OUTSIDE_MAX_CAPABILITIES;
        }
        if (targetAttitude.getRoll() != GimbalAttitudeAction.DISABLE) {
            DJIParamMinMaxCapability rollMinMaxCapability = (DJIParamMinMaxCapability) gimbal.getCapabilities().get(CapabilityKey.ADJUST_ROLL);
            float minRoll = rollMinMaxCapability.getMin().floatValue();
            float maxRoll = rollMinMaxCapability.getMax().floatValue();
            if (targetAttitude.getRoll() < minRoll || targetAttitude.getRoll() > maxRoll) {
                return GimbalAttitudeActionError.ROLL_OUTSIDE_MAX_CAPABILITIES;
            }
        }
        // Zero is accepted; only a negative time is rejected.
        if (completionTime < 0) {
            return GimbalAttitudeActionError.COMPLETION_TIME_INVALID;
        }
        return null;
    }

    @Override
    protected void getCacheKeyValue() {
        // Builds a state from the cached mode and attitude; a null attitude leads
        // onGimbalAttitudeUpdated to send the rotation again.
        Attitude attitude = (Attitude) KeyManager.getInstance().getValue(GimbalKey.create("AttitudeInDegrees"));
        GimbalMode gimbalMode = (GimbalMode) KeyManager.getInstance().getValue(GimbalKey.create("Mode"));
        GimbalState gimbalState = new GimbalState.Builder()
                .mode(gimbalMode)
                .attitudeInDegrees(attitude)
                .build();
        onGimbalAttitudeUpdated(gimbalState);
    }

    /**
     * Get the time of completion
     *
     * @return completion time
     */
    public double getCompletionTime() {
        return completionTime;
    }

    /**
     * Get the target Attitude
     *
     * @return the attitude desired
     */
    public Attitude getTargetAttitude() {
        return targetAttitude;
    }

    /**
     * Tells that the action cannot be paused
     *
     * @return always false
     */
    @Override
    public boolean isPausable() {
        return false;
    }

    /**
     * Start this Action here
     */
    @Override
    public void run() {
        startExecution();
    }

    /**
     * Set the completion time
     *
     * @param completionTime the time the gimbal rotation should take
     */
    public void setCompletionTime(double completionTime) {
        this.completionTime = completionTime;
    }

    /**
     * Set the listener for callback
     */
    @Override
    protected void startListen() {
        // Both listeners do the same thing: any change to mode or attitude re-reads both cached
        // values and repeats the arrival check.
        listener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        attitudeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        KeyManager.getInstance().addListener(GimbalKey.create("Mode"), listener);
        KeyManager.getInstance().addListener(GimbalKey.create("AttitudeInDegrees"), attitudeListener);
    }

    /**
     * Stop the Action instantly
     */
    @Override
    public void stop() {
        // Ends at once without sending the gimbal any command.
        finishRun(null);
    }

    @Override
    protected void stopListen() {
        // listener is non-null only after startListen, so removal is skipped if listening never
        // started.
        if (listener != null) {
            KeyManager.getInstance().removeListener(listener);
            KeyManager.getInstance().removeListener(attitudeListener);
        }
    }

    /**
     * Set the flags for whether yaw, roll and pitch are available for gimbal check
     */
    @Override
    public void willRun() {
        // Refreshes the gimbal and the support flags before each run; if no gimbal is found, the
        // flags keep their earlier values.
        gimbal = getGimbal();
        if (gimbal != null) {
            isYawAvailable = ((DJIParamCapability) gimbal.getCapabilities().get(CapabilityKey.ADJUST_YAW)).isSupported();
            isRollAvailable = ((DJIParamCapability) gimbal.getCapabilities().get(CapabilityKey.ADJUST_ROLL)).isSupported();
            isPitchAvailable = ((DJIParamCapability) gimbal.getCapabilities().get(CapabilityKey.ADJUST_PITCH)).isSupported();
        }
    }
}
