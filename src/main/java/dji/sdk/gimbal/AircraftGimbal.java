package dji.sdk.gimbal;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Axis;
import dji.common.gimbal.BalanceTestResult;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.MovementSettings;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.gimbal.Rotation;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.internal.util.ConnectivityUtil;
import dji.log.DJILog;
import dji.midware.product.ProductManager;
import dji.midware.data.model.P3.DataGimbalAbsAngleControl;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.sdk.base.BaseComponent;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

import java.util.Map;

/**
 * An implementation of {@link Gimbal} for aircraft gimbals.
 */
public class AircraftGimbal extends Gimbal {

    private static final String TAG = "AircraftGimbal";

    static final String CHECK_PITCH = "check pitch";
    static final String CHECK_ROLL = "check roll";
    static final String CHECK_YAW = "check yaw";
    static final String TARGET_PITCH = "target pitch";
    static final String TARGET_ROLL = "target roll";
    static final String TARGET_YAW = "target yaw";

    static final String ALLOWABLE_DEVIATION = "allowableDeviation";

    protected GimbalState gimbalState;

    protected boolean pitchRangeExtended = false;

    protected GimbalState.Callback stateCallback;

    protected boolean autoCalibrating;

    protected int calibrationProgress;

    protected boolean calibrationSuccessful;

    protected MovementSettings.Callback movementSettingsCallback;

    protected BalanceTestResult pitchBalanceResult = BalanceTestResult.UNKNOWN;

    protected BalanceTestResult rollBalanceResult = BalanceTestResult.UNKNOWN;
    protected DataGimbalGetPushUserParams userParams = null;
    protected AircraftGimbal self = this;
    protected GimbalState.Builder stateBuilder = new GimbalState.Builder();

    public AircraftGimbal() {
        // Registration on the default EventBus is what routes the gimbal pushes to the onEvent
        // methods below.
        userParams = DataGimbalGetPushUserParams.getInstance();
        EventBus.getDefault().register(this);
    }

    private void getIntegerParam(Axis axis,
                                 CapabilityKey pitchKey,
                                 CapabilityKey yawKey,
                                 String cacheKeyPitch,
                                 String cacheKeyYaw,
                                 CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            final CommonCallbacks.CompletionCallbackWith<Integer> finalCallback = callback;

            // A null key means the axis or setting is unsupported, and the callback gets
            // COMMON_UNSUPPORTED instead of a cache lookup.
            ParamKey key = getCacheKey(axis, pitchKey, yawKey, cacheKeyPitch, cacheKeyYaw);
            if (key == null) {
                callback.onFailure(DJIGimbalError.COMMON_UNSUPPORTED);
                return;
            }

            DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue djisdkCacheParamValue) {
                    Integer value = (Integer) djisdkCacheParamValue.getData();
                    CallbackDispatcher.dispatch(finalCallback, value);
                }

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.dispatch(finalCallback, djiError);
                }
            });
        }
    }

    /**
     * Zeroes every angle and marks every axis invalid, so a control built from this drives no
     * axis.
     */
    private void zeroAngleControl(DataGimbalAbsAngleControl control) {
        if (control == null) {
            return;
        }

        control.setPitch((short) 0);
        control.setRoll((short) 0);
        control.setYaw((short) 0);

        control.setPitchInvalid(true);
        control.setRollInvalid(true);
        control.setYawInvalid(true);
    }

    /**
     * Get the gimbal attitude.
     *
     * @return The gimbal attitude.
     */
    public Attitude getAttitude() {
        //get value from cache manager synchronously
        this.attitude = (Attitude) ExtensionUtil.getValue("AttitudeInDegrees");
        return this.attitude;
    }

    /**
     * Get the param key used for cache
     *
     * @param axis            The axis: pitch or yaw
     * @param pitchSupportKey capability key used for pitch
     * @param yawSupportKey   capability key used for yaw
     * @param cacheKeyPitch   cache key for pitch
     * @param cacheKeyYaw     cache key for yaw
     * @return The param key used for the cache.
     */
    protected ParamKey getCacheKey(Axis axis, CapabilityKey pitchSupportKey, CapabilityKey yawSupportKey, String cacheKeyPitch, String cacheKeyYaw) {
        ParamKey key = null;
        if (axis != null) {
            // A null support key skips the capability check. Only PITCH and YAW map to keys, so
            // ROLL, a null axis or an unsupported axis yields null.
            if (axis == Axis.PITCH && (pitchSupportKey == null || getCapabilities().get(pitchSupportKey).isSupported())) {
                key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).key(cacheKeyPitch).build();
            }

            if (axis == Axis.YAW && (yawSupportKey == null || getCapabilities().get(yawSupportKey).isSupported())) {
                key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).key(cacheKeyYaw).build();
            }
        }
        return key;
    }

    /**
     * Set value for given axis and param key with cache
     *
     * @param axis            The gimbal axis.
     * @param pitchSupportKey The capability key used for pitch-axis.
     * @param yawSupportKey   The capability key used for yaw-axis.
     * @param cacheKeyPitch   The cache key used for pitch-axis.
     * @param cacheKeyYaw     The cache key used for yaw-axis.
     * @param object          The object to be set.
     * @param callback        The result callback.
     */
    protected void setCacheValue(Axis axis, CapabilityKey pitchSupportKey, CapabilityKey yawSupportKey, String cacheKeyPitch, String cacheKeyYaw, Object object, CommonCallbacks.CompletionCallback callback) {
        ParamKey key = getCacheKey(axis, pitchSupportKey, yawSupportKey, cacheKeyPitch, cacheKeyYaw);
        final CommonCallbacks.CompletionCallback finalCallback = callback;
        // Same unsupported rule as the getter: no cache write happens without a key.
        if (key == null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
            return;
        }

        DJISDKCache.getInstance().setValue(key, object, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(finalCallback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(finalCallback, djiError);
            }
        });
    }

    /**
     * Set whether the gimbal balance is good after the balancing test along pitch axis.
     *
     * @param result Balance test result along pitch axis
     */
    protected void setPitchBalanceResult(BalanceTestResult result) {
        pitchBalanceResult = result;
    }

    protected void updateCalibrationState(DataGimbalGetPushParams gimbalParams) {
        // For these product types, the calibration fields come from values stored through the
        // setters instead of from the push.
        if (ProductManager.getInstance().getGimbalType() == ProductManager.GimbalType.Ronin
                || ProductManager.getInstance().getProductType() == ProductManager.ProductType.OSMO
                || ProductManager.getInstance().getProductType() == ProductManager.ProductType.OSMOMobile
                || ProductManager.getInstance().getProductType() == ProductManager.ProductType.Inspire2
                || ProductManager.getInstance().getProductType() == ProductManager.ProductType.P4
                || ProductManager.getInstance().getProductType() == ProductManager.ProductType.FoldingDrone) {
            stateBuilder.isCalibrationSuccessful(calibrationSuccessful);
            stateBuilder.calibrationProgress(calibrationProgress);
            stateBuilder.isCalibrating(autoCalibrating);
        } else {
            // For other products, the calibrating flag is taken from the push. Progress comes from
            // the auto-calibration status push, and when the gimbal is not calibrating the
            // calibration is reported as successful.
            autoCalibrating = gimbalParams.isAutoCalibration();
            stateBuilder.isCalibrating(autoCalibrating);
            if (autoCalibrating) {
                DataGimbalGetPushAutoCalibrationStatus progress = DataGimbalGetPushAutoCalibrationStatus.getInstance();

                stateBuilder.calibrationProgress(progress.getProgress());
                if (!autoCalibrating) {
                    stateBuilder.isCalibrationSuccessful(true);
                }
            } else {
                stateBuilder.isCalibrationSuccessful(true);
            }
        }
    }

    /**
     * Set if gimbal is auto calibrating.
     *
     * @param autoCalibrating The gimbal auto calibrating flag
     */
    protected void setAutoCalibrating(boolean autoCalibrating) {
        this.autoCalibrating = autoCalibrating;
    }

    /**
     * Check if the desired pitch value is reachable.
     *
     * @param desiredAngle       The pitch angle in degrees.
     * @param allowableDeviation The maximum amount the calculated or expected pitch can deviate from
     *                           the desired pitch in degrees.
     * @return The value of if the desired pitch is reachable.
     */
    boolean canAdjustPitch(float desiredAngle, float allowableDeviation) {
        // Passes when the gimbal already sits at its stop on the same side as the target, because
        // the product of the two angles is positive only when they share a sign. For example,
        // current pitch -30 at the stop and desired -90 gives 2700 > 0, so the target counts as
        // reached.
        boolean atEndstop = gimbalState.getAttitudeInDegrees().getPitch() * desiredAngle > 0 &&
                gimbalState.isPitchAtStop();

        if (atEndstop) {
            return true;
        }

        // The target is clamped to the capability range before it is compared. For example, with
        // min -90 a desired -120 becomes -90, and a current pitch of -89.5 with deviation 1 gives
        // |-0.5| <= 1, which passes.
        float maxPitch = ((DJIParamMinMaxCapability) getCapabilities().get(CapabilityKey.ADJUST_PITCH)).getMax().floatValue();
        float minPitch = ((DJIParamMinMaxCapability) getCapabilities().get(CapabilityKey.ADJUST_PITCH)).getMin().floatValue();
        float adjust = (desiredAngle > maxPitch) ? maxPitch : desiredAngle;
        adjust = (adjust < minPitch) ? minPitch : adjust;

        // an unsupported axis is not checked
        return !getCapabilities().get(CapabilityKey.ADJUST_PITCH).isSupported()
                || !(Math.abs(adjust - gimbalState.getAttitudeInDegrees().getPitch()) > allowableDeviation);
    }

    /**
     * Check if the desired attitude is reachable.
     *
     * @param desiredPitch       The pitch angle in degrees.
     * @param desiredRoll        The roll angle in degrees.
     * @param desiredYaw         The yaw angle in degrees.
     * @param allowableDeviation The maximum amount the calculated or expected angles can deviate from
     *                           the desired angles in degrees.
     * @return A boolean representing if the desired attitude is reachable.
     */
    boolean canAdjustAttitude(float desiredPitch, float desiredRoll, float desiredYaw, float allowableDeviation) {
        // All three axes must pass. Each check reads gimbalState, which must already have been
        // built by a push.
        return canAdjustPitch(desiredPitch, allowableDeviation) &&
                canAdjustRoll(desiredRoll, allowableDeviation) && canAdjustYaw(desiredYaw, allowableDeviation);
    }

    public GimbalState getGimbalState() {
        return gimbalState;
    }

    /**
     * Set whether the gimbal balance is good after the balancing test along roll axis.
     *
     * @param result Balance test result along roll axis
     */
    protected void setRollBalanceResult(BalanceTestResult result) {
        rollBalanceResult = result;
    }

    /**
     * Set the calibration result.
     *
     * @param calibrationSuccessful The calibration result.
     */
    protected void setCalibrationSuccessful(boolean calibrationSuccessful) {
        this.calibrationSuccessful = calibrationSuccessful;
    }

    /**
     * Check if the desired roll value is reachable.
     *
     * @param desiredAngle       The roll angle in degrees.
     * @param allowableDeviation The maximum amount the calculated or expected roll can deviate from
     *                           the desired roll in degrees.
     * @return A boolean representing if the desired roll is reachable.
     */
    boolean canAdjustRoll(float desiredAngle, float allowableDeviation) {
        // Same sign-product rule as pitch: a positive product together with the roll stop flag
        // means the gimbal cannot move further toward the target.
        boolean atEndstop = gimbalState.getAttitudeInDegrees().getRoll() * desiredAngle > 0 &&
                gimbalState.isRollAtStop();

        if (atEndstop) {
            return true;
        }

        // The roll target is clamped to the ADJUST_ROLL capability range, so an out-of-range
        // request is judged against the nearest limit rather than failing outright.
        float maxRoll = ((DJIParamMinMaxCapability) getCapabilities().get(CapabilityKey.ADJUST_ROLL)).getMax().floatValue();
        float minRoll = ((DJIParamMinMaxCapability) getCapabilities().get(CapabilityKey.ADJUST_ROLL)).getMin().floatValue();
        float adjust = (desiredAngle > maxRoll) ? maxRoll : desiredAngle;
        adjust = (adjust < minRoll) ? minRoll : adjust;

        // an unsupported axis is not checked
        return !getCapabilities().get(CapabilityKey.ADJUST_ROLL).isSupported()
                || !(Math.abs(adjust - gimbalState.getAttitudeInDegrees().getRoll()) > allowableDeviation);
    }

    protected void onAttitudeListenStart() {

    }

    protected void setPitchRangeExtended(boolean pitchRangeExtended) {
        this.pitchRangeExtended = pitchRangeExtended;
    }

    /**
     * Check if the desired yaw value is reachable.
     *
     * @param desiredAngle       The yaw angle in degrees.
     * @param allowableDeviation The maximum amount the calculated or expected yaw can deviate from
     *                           the desired yaw in degrees.
     * @return The value of if the desired yaw is reachable.
     */
    boolean canAdjustYaw(float desiredAngle, float allowableDeviation) {
        boolean atEndstop = gimbalState.getAttitudeInDegrees().getYaw() * desiredAngle > 0 &&
                gimbalState.isYawAtStop();

        if (atEndstop) {
            return true;
        }

        // Yaw uses a fixed range of ±320 degrees instead of a capability range. For example, a
        // desired 400 is compared as 320.
        float maxYaw = 320.0f;
        float minYaw = -320.0f;
        float adjust = (desiredAngle > maxYaw) ? maxYaw : desiredAngle;
        adjust = (adjust < minYaw) ? minYaw : adjust;

        // an unsupported axis is not checked
        return !getCapabilities().get(CapabilityKey.ADJUST_YAW).isSupported()
                || !(Math.abs(adjust - gimbalState.getAttitudeInDegrees().getYaw()) > allowableDeviation);
    }

    protected void onAttitudeListenStop() {

    }

    @Override
    protected void destroy() {
        // The state and listener are dropped before attitude listening stops, so later pushes
        // build no state.
        attitude = null;
        gimbalState = null;
        stateCallback = null;
        onAttitudeListenStop();
        EventBus.getDefault().unregister(this);
    }

    protected void onStateListenStart() {

    }

    @Override
    public void fineTuneRollInDegrees(@FloatRange(from = -2.0, to = 2.0) final float rollAngle, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("FineTuneRollInDegrees"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        }, rollAngle);
    }

    /**
     * The capabilities of the component.
     *
     * @return The capabilities of the gimbal.
     */
    @Override
    public Map<CapabilityKey, DJIParamCapability> getCapabilities() {
        // Read synchronously from the extension cache on each call, so each canAdjust check reads
        // the capabilities again.
        return (Map<CapabilityKey, DJIParamCapability>) ExtensionUtil.getValue("Capabilities");
    }

    /**
     * Get the controller smoothing factor on the given axis.
     *
     * @param axis     The gimbal smoothing axis.
     * @param callback The result obtained from the get operation.
     */
    @Override
    public void getControllerSmoothingFactor(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIntegerParam(axis, CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR, CapabilityKey.YAW_CONTROLLER_SMOOTHING_FACTOR, "PitchControllerSmoothingFactor", "YawControllerSmoothingFactor", callback);
    }

    /**
     * Get the controller speed coefficient on the given axis.
     *
     * @param axis     The gimbal speed axis.
     * @param callback The result obtained from the get operation.
     */
    @Override
    public void getControllerSpeedCoefficient(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIntegerParam(axis, CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT, CapabilityKey.YAW_CONTROLLER_SPEED_COEFFICIENT, "PitchControllerSpeedCoefficient", "YawControllerSpeedCoefficient", callback);
    }

    /**
     * Get the current firmware version running on the gimbal.
     *
     * @param callback The result obtained from the get operation, which is a string
     *                 representation of the firmware version.
     */
    @Override
    public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        final CommonCallbacks.CompletionCallbackWith<String> finalCallback = callback;
        ExtensionUtil.getValueAsync("FirmwareVersion", new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(finalCallback, (String) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(finalCallback, error);
            }
        });
    }

    @Override
    public void getMovementSettingsProfile(@NonNull CommonCallbacks.CompletionCallbackWith<MovementSettingsProfile> callback) {
        // Not supported in aircraft gimbal.
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getPitchRangeExtensionEnabled(@NonNull final CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey("PitchRangeExtensionEnabled"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djisdkCacheParamValue) {
                CallbackDispatcher.dispatch(completionCallbackWith, (Boolean) djisdkCacheParamValue.getData());
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(completionCallbackWith, djiError);
            }
        });
    }

    @Override
    public void getSmoothTrackAcceleration(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIntegerParam(axis, CapabilityKey.PITCH_SMOOTH_TRACK_ACCELERATION, CapabilityKey.YAW_SMOOTH_TRACK_ACCELERATION, "PitchSmoothTrackAcceleration", "YawSmoothTrackAcceleration", callback);
    }

    @Override
    public void getSmoothTrackDeadband(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIntegerParam(axis, CapabilityKey.PITCH_SMOOTH_TRACK_DEADBAND, CapabilityKey.YAW_SMOOTH_TRACK_DEADBAND, "PitchSmoothTrackDeadband", "YawSmoothTrackDeadband", callback);
    }

    @Override
    public void getSmoothTrackEnabled(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSmoothTrackSpeed(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIntegerParam(axis, CapabilityKey.PITCH_SMOOTH_TRACK_SPEED, CapabilityKey.YAW_SMOOTH_TRACK_SPEED, "PitchSmoothTrackSpeed", "YawSmoothTrackSpeed", callback);
    }

    @Override
    public boolean isConnected() {
        return ConnectivityUtil.isGimbalConnected;
    }

    /**
     * Runs on an EventBus background thread for every gimbal push. The state is rebuilt only while
     * a state callback is set, so at other times gimbalState keeps its last value, or null if it
     * was never built.
     */
    public void onEventBackgroundThread(DataGimbalGetPushParams productInfoPush) {
        if (stateCallback != null) {
            // The pushed angles arrive in tenths of a degree. For example, a raw value of -455
            // becomes -45.5 degrees.
            float pitch = (float) (DataGimbalGetPushParams.getInstance().getPitch() * 0.1);
            float roll = (float) (DataGimbalGetPushParams.getInstance().getRoll() * 0.1);
            float yaw = (float) (DataGimbalGetPushParams.getInstance().getYaw() * 0.1);

            float yawAngle = (float) (DataGimbalGetPushParams.getInstance().getYawAngle() * 0.1);
            attitude = new Attitude(pitch, roll, yaw);

            float rollAdust = DataGimbalGetPushParams.getInstance().getRollAdjust();

            // The builder is a shared field, so values not set in this pass carry over from
            // earlier pushes.
            stateBuilder.attitudeInDegrees(attitude).rollFineTuneInDegrees(rollAdust);

            //mode
            GimbalMode mode = GimbalMode.UNKNOWN;
            DataGimbalControl.MODE pushMode = productInfoPush.getMode();
            // A pushed mode with no mapping here is reported as UNKNOWN.
            if (pushMode == DataGimbalControl.MODE.YawNoFollow) {
                mode = GimbalMode.FREE;
            } else if (pushMode == DataGimbalControl.MODE.FPV) {
                mode = GimbalMode.FPV;
            } else if (pushMode == DataGimbalControl.MODE.YawFollow) {
                mode = GimbalMode.YAW_FOLLOW;
            }

            stateBuilder.mode(mode);
            // Always cleared on each push.
            stateBuilder.isAttitudeReset(false);
            boolean isPitchAtStop = DataGimbalGetPushParams.getInstance().isPitchInLimit();
            boolean isRollAtStop = DataGimbalGetPushParams.getInstance().isRollInLimit();
            boolean isYawAtStop = DataGimbalGetPushParams.getInstance().isYawInLimit();

            stateBuilder.isPitchAtStop(isPitchAtStop).isRollAtStop(isRollAtStop).isYawAtStop(isYawAtStop);
            stateBuilder.yawRelativeAicraftHeading(yawAngle);

            // Must run before build() so the calibration flags are part of the built state.
            updateCalibrationState(productInfoPush);

            gimbalState = stateBuilder.build();
            // Delivered on the main thread. stateCallback is checked again because it can be
            // cleared between the post and the run.
            CallbackDispatcher.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (stateCallback != null) {
                        stateCallback.onUpdate(gimbalState);
                    }
                }
            });
        }

        // Pending completions are kept in a shared map by name. When a tester is satisfied, its
        // callback fires once, the entry is removed so later pushes do not fire it again, and its
        // pending timeout message is cancelled.
        if (BaseComponent.getCompletionCallbackHashMap().containsKey("GIMBAL_MOVEMENT")) {
            DJILog.d("Test", "why?");
            CompletionTester gimbalMovementTester = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get("GIMBAL_MOVEMENT");
            if (gimbalMovementTester.Verify()) {

                CallbackDispatcher.dispatch(gimbalMovementTester.completionCallback, null);
                BaseComponent.getCompletionCallbackHashMap().remove("GIMBAL_MOVEMENT");
                handler.removeMessages(0, gimbalMovementTester);

            }
        }
        // Auto calibration completes on the first push for which its tester verifies that the
        // built state shows calibrating. This reads gimbalState, so it depends on a state having been built.
        if (BaseComponent.getCompletionCallbackHashMap().containsKey("GIMBAL_AUTO_CALIBRATION")) {
            CompletionTester gimbalCalibrationTester = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get("GIMBAL_AUTO_CALIBRATION");
            if (gimbalCalibrationTester.Verify()) {

                CallbackDispatcher.dispatch(gimbalCalibrationTester.completionCallback, null);
                BaseComponent.getCompletionCallbackHashMap().remove("GIMBAL_AUTO_CALIBRATION");
                handler.removeMessages(0, gimbalCalibrationTester);

            }
        }
        // A reset completes when its tester verifies against the current push.
        if (BaseComponent.getCompletionCallbackHashMap().containsKey("RESET_GIMBAL")) {
            CompletionTester resetTester = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get("RESET_GIMBAL");
            if (resetTester.Verify()) {

                CallbackDispatcher.dispatch(resetTester.completionCallback, null);
                BaseComponent.getCompletionCallbackHashMap().remove("RESET_GIMBAL");
                handler.removeMessages(0, resetTester);

            }
        }
    }

    /**
     * Keeps the latest user-params push. This replaces the instance taken in the constructor.
     */
    public void onEventMainThread(DataGimbalGetPushUserParams userParams) {
        this.userParams = userParams;
    }

    @Override
    public void reset(@Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("ResetGimbal"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    @Override
    public void restoreFactorySettings(@Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("RestoreFactorySettings"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Rotates the gimbal according to the specified rotation settings.
     *
     * @param rotation The rotation instructions for the gimbal.
     * @param callback The callback.
     */
    @Override
    public void rotate(@NonNull Rotation rotation, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("Rotate"), new DJIActionCallback() {

            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        }, rotation);
    }

    /**
     * Set the controller smoothing factor.
     *
     * @param axis     The gimbal smoothing axis.
     * @param smooth   The desired smoothing factor.
     * @param callback The callback.
     */
    @Override
    public void setControllerSmoothingFactor(@NonNull Axis axis, int smooth, @Nullable CommonCallbacks.CompletionCallback callback) {
        setCacheValue(axis, CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR, CapabilityKey.YAW_CONTROLLER_SMOOTHING_FACTOR, "PitchControllerSmoothingFactor", "YawControllerSmoothingFactor", smooth, callback);
    }

    /**
     * Set the speed coefficient of the given axis.
     *
     * @param axis     The gimbal speed axis.
     * @param speed    The desired speed coefficient.
     * @param callback The callback.
     */
    @Override
    public void setControllerSpeedCoefficient(@NonNull Axis axis, @IntRange(from = 0, to = 100) int speed, @Nullable CommonCallbacks.CompletionCallback callback) {
        setCacheValue(axis, CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT, CapabilityKey.YAW_CONTROLLER_SPEED_COEFFICIENT, "PitchControllerSpeedCoefficient", "YawControllerSpeedCoefficient", speed, callback);
    }

    /**
     * Set the gimbal mode.
     *
     * @param mode     The desired gimbal mode.
     * @param callback The callback.
     */
    @Override
    public void setMode(@NonNull GimbalMode mode, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("Mode"), mode, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });

        // Alongside the set request, a poller watches the pushed state until it reports the
        // requested mode.
        handler.post(new ModeReachedPoller(this, callback, mode));
    }

    /**
     * Set the movement settings callback.
     *
     * @param callback movement settings callback
     */
    @Override
    public void setMovementSettingsCallback(MovementSettings.Callback callback) {
        movementSettingsCallback = callback;
    }

    /**
     * Set the desired gimbal movement profile.
     *
     * @param profile  The movement profile to set.
     * @param callback The callback.
     */
    @Override
    public void setMovementSettingsProfile(@NonNull MovementSettingsProfile profile, @Nullable CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            // Not supported in aircraft gimbal.
            CallbackDispatcher.dispatch(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setPitchRangeExtensionEnabled(boolean enabled, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("PitchRangeExtensionEnabled"), enabled, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    @Override
    public void setSmoothTrackAcceleration(@NonNull Axis axis, @IntRange(from = 0, to = 30) int acceleration, @Nullable CommonCallbacks.CompletionCallback callback) {
        setCacheValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_ACCELERATION, CapabilityKey.YAW_SMOOTH_TRACK_ACCELERATION, "PitchSmoothTrackAcceleration", "YawSmoothTrackAcceleration", acceleration, callback);
    }

    @Override
    public void setSmoothTrackDeadband(@NonNull Axis axis, @IntRange(from = 0, to = 90) int deadband, @Nullable CommonCallbacks.CompletionCallback callback) {
        setCacheValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_DEADBAND, CapabilityKey.YAW_SMOOTH_TRACK_DEADBAND, "PitchSmoothTrackDeadband", "YawSmoothTrackDeadband", deadband, callback);
    }

    @Override
    public void setSmoothTrackEnabled(@NonNull Axis axis, boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setSmoothTrackSpeed(@NonNull Axis axis, @IntRange(from = 0, to = 100) int speed, @Nullable CommonCallbacks.CompletionCallback callback) {
        setCacheValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_SPEED, CapabilityKey.YAW_SMOOTH_TRACK_SPEED, "PitchSmoothTrackSpeed", "YawSmoothTrackSpeed", speed, callback);
    }

    @Override
    public void setStateCallback(@Nullable GimbalState.Callback callback) {
        stateCallback = callback;
        if (callback != null) {
            // Delivers the latest cached push at once, so a new listener gets a state without
            // waiting for the next push.
            onEventBackgroundThread(DataGimbalGetPushParams.getInstance());
            onAttitudeListenStart();
            onStateListenStart();
        } else {
            // With no listener, attitude listening is stopped. State pushes are still received,
            // but no state is built.
            onAttitudeListenStop();
        }
    }

    @Override
    public void startCalibration(@Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("StartCalibration"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // The timeout is 5 * 60000 ms, which is 300000 ms or five minutes. The tester
                    // is stored under the same key that the push handler looks up.
                    CompletionTester autoCalibration = new CompletionTester(callback, 5 * 60000, "GIMBAL_AUTO_CALIBRATION") {
                        @Override
                        public boolean Verify() {
                            return gimbalState != null && gimbalState.isCalibrating();
                        }
                    };
                    // If the gimbal is not yet calibrating, the tester is registered and its
                    // timeout is started. If it is already calibrating, the callback succeeds at
                    // once.
                    if (gimbalState == null || !gimbalState.isCalibrating()) {
                        getCompletionCallbackHashMap().put("GIMBAL_AUTO_CALIBRATION", autoCalibration);
                        startCounting((CompletionTester) getCompletionCallbackHashMap().get("GIMBAL_AUTO_CALIBRATION"));
                    } else {
                        CallbackDispatcher.dispatch(callback, null);
                    }

                }
            }

            @Override
            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * Checks the condition at most three times, one second apart. The first run checks
     * immediately; after three failed checks the fourth run dispatches COMMON_TIMEOUT, about three
     * seconds after the first check.
     */
    abstract class CompletionPoller implements Runnable {

        private int retriesLeft = 3;

        private CommonCallbacks.CompletionCallback callback;

        public CompletionPoller(CommonCallbacks.CompletionCallback callback) {
            this.callback = callback;
        }

        public abstract boolean checkCondition();

        @Override
        public void run() {
            // A met condition ends the polling because nothing is reposted; only a failed check
            // schedules the next run.
            if (retriesLeft == 0) {
                CallbackDispatcher.dispatch(callback, DJIGimbalError.COMMON_TIMEOUT);
            } else {
                boolean conditionMet = checkCondition();

                if (conditionMet) {
                    CallbackDispatcher.dispatch(callback, null);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }

            retriesLeft--;
        }
    }
}
