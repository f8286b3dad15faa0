/*
 * Exposes a handheld gimbal's settings and state by reading and writing the shared SDK parameter
 * cache and posting each result back through CallbackDispatcher. Three cached values (mobile
 * device mounted, balance state, motor overloaded) are read once when state listening starts, then
 * tracked by paramListener. Each change rebuilds gimbalState from the shared stateBuilder and
 * sends it to stateCallback. Pushed calibration-status events set the calibrating and successful
 * flags and release calibrationLatch when a run ends. Pushed user-parameter events become
 * MovementSettings for movementSettingsCallback, and destroy detaches the cache listener.
 */
package dji.sdk.gimbal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Axis;
import dji.common.gimbal.BalanceState;
import dji.common.gimbal.MovementSettings;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.handheldcontroller.ControllerMode;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.concurrent.CountDownLatch;

public class HandheldGimbal extends Inspire1Gimbal {

    public static final String HANDHELD_NAME = "HandheldGimbal";
    /**
     * Component index used only in the inverted-control keys; the other keys here come from
     * KeyHelper or carry no index.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Counted down by the calibration-status handler when a run leaves status 1, so anything
     * waiting on it can proceed.
     */
    private CountDownLatch calibrationLatch;
    private DJIError calibrationError;
    /**
     * Status of the previous calibration push. It starts at -1 so the first push can never look
     * like the end of a run, because that check needs a previous status of 1.
     */
    private int lastCalibrationStatus = -1;

    /**
     * One listener serves all three cache subscriptions and dispatches on the key's param name.
     * Names it does not match are ignored, and it calls stateCallback directly rather than through
     * CallbackDispatcher.post.
     */
    protected DJIParamAccessListener paramListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // A null value or null data is dropped, so stateBuilder keeps whatever it held before.
            if (newValue != null && newValue.getData() != null) {
                // Names are compared exactly, including case, so they must match the names used to
                // build the keys in onAttitudeListenStart.
                if (key.getParam().equals("isMobileDeviceMounted")) {
                    // The built result is stored in gimbalState before the callback receives it.
                    gimbalState = stateBuilder.isMobileDeviceMounted(ExtensionUtil.toBoolean(newValue.getData())).build();
                    if (stateCallback != null) {
                        stateCallback.onUpdate(gimbalState);
                    }
                } else if (key.getParam().equals("BalanceState")) {
                    gimbalState = stateBuilder.balanceState((BalanceState) newValue.getData()).build();
                    if (stateCallback != null) {
                        stateCallback.onUpdate(gimbalState);
                    }
                } else if (key.getParam().equals("IsMotorOverloaded")) {
                    gimbalState = stateBuilder.isMotorOverloaded(ExtensionUtil.toBoolean(newValue.getData())).build();
                    if (stateCallback != null) {
                        stateCallback.onUpdate(gimbalState);
                    }
                }
            }
        }
    };

    @Override
    protected void onAttitudeListenStart() {
        // Subscribes the same listener object to three Gimbal keys built without an index.
        ParamKey isMobileDeviceMountedKey = new ParamKey.ParamKeyBuilder().component("Gimbal").param("isMobileDeviceMounted").build();
        DJISDKCache.getInstance().startListeningForUpdates(isMobileDeviceMountedKey, this.paramListener, false);
        ParamKey BalanceStateKey = new ParamKey.ParamKeyBuilder().component("Gimbal").param("BalanceState").build();
        DJISDKCache.getInstance().startListeningForUpdates(BalanceStateKey, this.paramListener, false);
        ParamKey IsMotorOverloadedKey = new ParamKey.ParamKeyBuilder().component("Gimbal").param("IsMotorOverloaded").build();
        DJISDKCache.getInstance().startListeningForUpdates(IsMotorOverloadedKey, this.paramListener, false);
    }

    @Override
    protected void onAttitudeListenStop() {
        // Unsubscribes by listener, which is the one object registered for all three keys.
        DJISDKCache.getInstance().stopListening(this.paramListener);
    }

    @Override
    protected void destroy() {
        super.destroy();
        // Detaches the cache listener after the parent teardown, so later cache changes no longer
        // rebuild gimbalState.
        onAttitudeListenStop();
    }

    @Override
    protected void onStateListenStart() {
        // Seeds stateBuilder from values the cache already holds, so a newly set callback sees
        // current values without waiting for a change. A missing value leaves that builder field
        // as it was.
        super.onStateListenStart();
        ParamKey IsMobileDeviceMountedKey = new ParamKey.ParamKeyBuilder().component("Gimbal").param("isMobileDeviceMounted").build();
        ParamKey BalanceStateKey = new ParamKey.ParamKeyBuilder().component("Gimbal").param("BalanceState").build();
        ParamKey IsMotorOverloadedKey = new ParamKey.ParamKeyBuilder().component("Gimbal").param("IsMotorOverloaded").build();

        DJISDKCacheParamValue IsMobileDeviceMountedValue = DJISDKCache.getInstance().getAvailableValue(IsMobileDeviceMountedKey);
        if (IsMobileDeviceMountedValue != null) {
            stateBuilder.isMobileDeviceMounted(((Boolean) IsMobileDeviceMountedValue.getData()).booleanValue());
        }
        DJISDKCacheParamValue BalanceStateValue = DJISDKCache.getInstance().getAvailableValue(BalanceStateKey);
        if (BalanceStateValue != null) {
            stateBuilder.balanceState((BalanceState) BalanceStateValue.getData());
        }

        DJISDKCacheParamValue IsMotorOverloadedValue = DJISDKCache.getInstance().getAvailableValue(IsMotorOverloadedKey);
        if (IsMotorOverloadedValue != null) {
            stateBuilder.isMotorOverloaded(((Boolean) IsMotorOverloadedValue.getData()).booleanValue());
        }

        // Builds once, after all three seeds, so the posted state reflects every value found.
        gimbalState = stateBuilder.build();

        // run reads gimbalState when it executes, not the value built here. If another update
        // replaces the field first, that newer state is delivered.
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.onUpdate(gimbalState);
                }
            }
        });

    }

    @Override
    public void getControllerMode(@Nullable final CommonCallbacks.CompletionCallbackWith<ControllerMode> callback) {
        // With no callback nothing is read, since there is nowhere to deliver the result.
        if (callback != null) {
            DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey("ControllerMode"), new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue newValue) {
                    CallbackDispatcher.postSuccess(callback, (ControllerMode) newValue.getData());
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postFailure(callback, error);
                }
            });
        }
    }

    @Override
    public void getInvertedControlEnabled(@NonNull final Axis axis, @Nullable final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            // Only YAW selects the yaw key; any other axis, ROLL included, reads the pitch key.
            if (axis == Axis.YAW) {
                ParamKey key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(DEFAULT_INDEX).param("YawInvertedControlEnabled").build();
                DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue newValue) {
                        CallbackDispatcher.postSuccess(callback, (Boolean) newValue.getData());
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postFailure(callback, error);
                    }
                });
            } else {
                ParamKey key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(DEFAULT_INDEX).param("PitchInvertedControlEnabled").build();
                DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue newValue) {
                        CallbackDispatcher.postSuccess(callback, (Boolean) newValue.getData());
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postFailure(callback, error);
                    }
                });
            }
        }
    }

    @Override
    public void getMovementSettingsProfile(@Nullable final CommonCallbacks.CompletionCallbackWith<MovementSettingsProfile> callback) {
        if (callback != null) {
            // Cached data is cast straight to MovementSettingsProfile and posted; cache failures
            // are forwarded unchanged.
            DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey("MovementSettingsProfile"), new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue newValue) {
                    CallbackDispatcher.postSuccess(callback, (MovementSettingsProfile) newValue.getData());
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postFailure(callback, error);
                }
            });
        }
    }

    @Override
    public void getSmoothTrackEnabled(@NonNull Axis axis, @Nullable final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            ParamKey key = getCacheKey(axis, null, null, "PitchSmoothTrackEnabled", "YawSmoothTrackEnabled");
            // A null key fails at once on the calling thread with COMMON_UNSUPPORTED, while cache
            // failures below are posted.
            if (key == null) {
                callback.onFailure(DJIGimbalError.COMMON_UNSUPPORTED);
                return;
            }
            DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue newValue) {
                    // The cached value is an Integer turned into a flag: 1 gives true, 0 gives
                    // false.
                    CallbackDispatcher.postSuccess(callback, ((Integer) newValue.getData()).intValue() > 0);
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postFailure(callback, error);
                }
            });
        }
    }

    /**
     * Tracks transitions of the pushed status, where 1 means a run is in progress. For the pushes
     * 1, 1, 0, the third sets successful to true, clears calibrating and counts down the latch.
     * For 1 then 2, successful becomes false. Two pushes of 0 in a row change only the progress.
     */
    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus event) {
        boolean z = true;
        int status = event.getStatus();
        // Status 1 marks a running calibration; leaving it ends the run, successful only with status 0
        if (status == 1) {
            this.autoCalibrating = true;
            this.calibrationSuccessful = false;
        }
        if ((status != 1) && (this.lastCalibrationStatus == 1)) {
            if (status != 0) {
                z = false;
            }
            this.calibrationSuccessful = z;
            this.autoCalibrating = false;
            Util.cdlCountDown(this.calibrationLatch);
        }
        // Progress is copied on every push, whatever the status.
        this.calibrationProgress = event.getProgress();
        this.gimbalState = this.stateBuilder.calibrationProgress(this.calibrationProgress).isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.autoCalibrating).build();
        // Saved after the transition check, because that check compares against the previous push.
        this.lastCalibrationStatus = status;
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.onUpdate(gimbalState);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(DataGimbalGetPushUserParams event) {
        this.userParams = event;
        if (this.movementSettingsCallback != null) {
            // Smooth-track flags are true only for exactly 1, and the profile comes from the
            // preset id.
            final MovementSettings settings = new MovementSettings(MovementSettingsProfile.find(event.getPresetID()),
                    event.getYawSmoothTrack() == 1, event.getPitchSmoothTrack() == 1, event.getYawSpeed(), event.getPitchSpeed(),
                    event.getYawDeadband(), event.getPitchDeadband(), event.getYawAccel(),
                    event.getPitchAccel(), event.getStickYawSmooth(), event.getStickPitchSmooth(),
                    event.getStickYawSpeed(), event.getStickPitchSpeed());
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside run because the callback may be cleared between posting
                    // and running.
                    if (movementSettingsCallback != null) {
                        movementSettingsCallback.onUpdate(settings);
                    }
                }
            });
        }
    }

    @Override
    public void setControllerMode(@NonNull ControllerMode controllerMode, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("ControllerMode"), controllerMode, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postResult(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postResult(callback, error);
            }
        });
    }

    @Override
    public void setInvertedControlEnabled(@NonNull Axis axis, boolean enabled, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Uses the same axis rule as the getter; the return stops a yaw write from also writing
        // the pitch key.
        if (axis == Axis.YAW) {
            ParamKey key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(DEFAULT_INDEX).param("YawInvertedControlEnabled").build();
            DJISDKCache.getInstance().setValue(key, enabled, new DJISetCallback() {
                @Override
                public void onSuccess() {
                    CallbackDispatcher.postResult(callback, null);
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postResult(callback, error);
                }
            });
            return;
        }
        ParamKey key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(DEFAULT_INDEX).param("PitchInvertedControlEnabled").build();
        DJISDKCache.getInstance().setValue(key, enabled, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postResult(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postResult(callback, error);
            }
        });
    }

    @Override
    public void setMovementSettingsCallback(@Nullable MovementSettings.Callback movementSettingsCallback) {
        super.setMovementSettingsCallback(movementSettingsCallback);
        // Replays the latest pushed user parameters from the singleton, so the new callback gets
        // settings at once instead of waiting for the next push.
        onEventMainThread(DataGimbalGetPushUserParams.getInstance());
    }

    @Override
    public void setMovementSettingsProfile(@NonNull MovementSettingsProfile movementSettingsProfile, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // UNKNOWN is rejected locally with COMMON_PARAM_ILLEGAL and never reaches the cache.
        if (movementSettingsProfile == MovementSettingsProfile.UNKNOWN) {
            CallbackDispatcher.postResult(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("MovementSettingsProfile"), movementSettingsProfile, new DJISetCallback() {
                @Override
                public void onSuccess() {
                    CallbackDispatcher.postResult(callback, null);
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postResult(callback, error);
                }
            });
        }
    }

    @Override
    public void setSmoothTrackEnabled(@NonNull Axis axis, boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Uses the same key names as getSmoothTrackEnabled, so the setter and getter address the
        // same values.
        setCacheValue(axis, null, null, "PitchSmoothTrackEnabled", "YawSmoothTrackEnabled", Boolean.valueOf(enabled), callback);
    }

    @Override
    public void startCalibration(@Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("StartCalibration"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    CompletionTester calibrationTester = new CompletionTester(callback, 300000, "GIMBAL_AUTO_CALIBRATION") {
                        @Override
                        public boolean Verify() {
                            return gimbalState != null && gimbalState.isCalibrating();
                        }
                    };
                    if (gimbalState == null || !gimbalState.isCalibrating()) {
                        HandheldGimbal.getCompletionCallbackHashMap().put("GIMBAL_AUTO_CALIBRATION", calibrationTester);
                        HandheldGimbal.startCounting((CompletionTester) HandheldGimbal.getCompletionCallbackHashMap().get("GIMBAL_AUTO_CALIBRATION"));
                    } else {
                        CallbackDispatcher.postResult(callback, null);
                    }
                }
            }

            @Override
            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.postResult(callback, error);
                }
            }
        });
    }

    @Override
    public void toggleSelfie(@Nullable final CommonCallbacks.CompletionCallback callback) {
        // Sends the action and posts a null error on success or the cache error on failure.
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("ToggleSelfie"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postResult(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postResult(callback, error);
            }
        });
    }
}
