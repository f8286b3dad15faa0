/*
 * Implements a handheld gimbal's settings and maintenance routines on top of a shared parameter
 * cache and direct gimbal user-parameter messages. Motor-control, endpoint and controller settings
 * are reached through one integer id, made from an axis or direction ordinal plus a per-setting
 * offset, which getParamKey turns into a cache key for setIndexedValue and getIndexedValue to use.
 * Calibration writes a request parameter and then polls its state every two seconds for 30
 * seconds. The balance-test poll works the same way for 60 seconds. Both store their results in
 * inherited fields and push a rebuilt gimbal state to the registered state callback, while battery
 * charge updates pass through static fields to a single static listener.
 */
package dji.sdk.gimbal;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.gimbal.Axis;
import dji.common.gimbal.BalanceTestResult;
import dji.common.gimbal.EndpointDirection;
import dji.common.gimbal.MotorControlPreset;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.state.OperationState;
import dji.internal.util.LatchHelper;
import dji.log.DJILog;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.P3.DataGimbalBatteryInfo;
import dji.midware.data.model.P3.DataGimbalGetUserParams;
import dji.midware.data.model.P3.DataGimbalSetUserParams;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/**
 * Reads and writes inherited fields such as gimbalState, stateBuilder, stateCallback,
 * autoCalibrating, calibrationSuccessful, pitchRangeExtended and the two balance results without
 * declaring them here.
 */
public class GimbalImpl extends HandheldGimbal {
    /**
     * Static, so every instance shares one listener and one last charge value, and setting a new
     * callback replaces the previous one.
     */
    private static Gimbal.BatteryChargeRemainingCallback batteryChargeCallback;
    private static int batteryChargeValue;
    public static final String TAG = "RoninMXGimbal";
    /**
     * Holds the same name, system_calc, that the calibration code writes and polls as a literal.
     */
    private final String calcKey;
    /**
     * Counted down once by a poll reply that reports a final calibration or balance-test state;
     * the run methods wait on it after their polling loop.
     */
    private LatchHelper latch = LatchHelper.getInstance();
    private ParamListener paramListener2 = null;
    private String pendingKey = null;
    /**
     * Set by the poll replies of both calibration and balance test and checked after the wait to
     * decide on a timeout outcome; the two routines share it and the latch, so they must not
     * overlap.
     */
    private boolean calibrationDone = false;

    /**
     * Both balance results start as PASS until a balance test reports its own results or times out
     * to UNKNOWN.
     */
    public GimbalImpl() {
        this.calcKey = "system_calc";
        this.pitchBalanceResult = BalanceTestResult.PASS;
        this.rollBalanceResult = BalanceTestResult.PASS;
    }

    /**
     * This and the next three overrides forward unchanged to the superclass; the IntRange
     * annotations only document the accepted ranges and are not checked at runtime.
     */
    @Override
    public void getSmoothTrackDeadband(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        super.getSmoothTrackDeadband(axis, callback);
    }

    @Override
    public void setSmoothTrackDeadband(@NonNull Axis axis, @IntRange(from = 0, to = 90) int deadband, @Nullable CommonCallbacks.CompletionCallback callback) {
        super.setSmoothTrackDeadband(axis, deadband, callback);
    }

    @Override
    public void getSmoothTrackSpeed(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        super.getSmoothTrackSpeed(axis, callback);
    }

    @Override
    public void setSmoothTrackSpeed(@NonNull Axis axis, @IntRange(from = 0, to = 100) int speed, @Nullable CommonCallbacks.CompletionCallback callback) {
        super.setSmoothTrackSpeed(axis, speed, callback);
    }

    // Maps an id (axis or direction ordinal plus a per-setting offset) to its cache key; later matches take precedence.
    private ParamKey getParamKey(int paramId) {
        // Starts as null, so an id that matches no branch returns null. The offsets are 0 for
        // stiffness, 3 for strength, 6 for gyro filtering, 9 for pre-control, 12 for endpoints,
        // and 16, 18 and 20 for the controller settings.
        ParamKey key = null;
        if (paramId == Axis.PITCH.ordinal()) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchMotorControlStiffness").build();
        }
        if (paramId == Axis.ROLL.ordinal()) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("RollMotorControlStiffness").build();
        }
        if (paramId == Axis.YAW.ordinal()) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawMotorControlStiffness").build();
        }
        // Each motor-control setting gets its own block of ids; for example, the strength of an
        // axis with ordinal 1 uses id 1 + 3 = 4.
        if (paramId == Axis.PITCH.ordinal() + 3) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchMotorControlStrength").build();
        }
        if (paramId == Axis.ROLL.ordinal() + 3) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("RollMotorControlStrength").build();
        }
        if (paramId == Axis.YAW.ordinal() + 3) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawMotorControlStrength").build();
        }
        if (paramId == Axis.PITCH.ordinal() + 6) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchMotorControlGyroFilteringFactor").build();
        }
        if (paramId == Axis.ROLL.ordinal() + 6) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("RollMotorControlGyroFilteringFactor").build();
        }
        if (paramId == Axis.YAW.ordinal() + 6) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawMotorControlGyroFilteringFactor").build();
        }
        if (paramId == Axis.PITCH.ordinal() + 9) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchMotorControlPreControl").build();
        }
        if (paramId == Axis.ROLL.ordinal() + 9) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("RollMotorControlPreControl").build();
        }
        if (paramId == Axis.YAW.ordinal() + 9) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawMotorControlPreControl").build();
        }
        // Endpoint ids start at 12, one for each of the four directions tested here.
        if (paramId == EndpointDirection.PITCH_UP.ordinal() + 12) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchUpEndpoint").build();
        }
        if (paramId == EndpointDirection.PITCH_DOWN.ordinal() + 12) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchDownEndpoint").build();
        }
        if (paramId == EndpointDirection.YAW_LEFT.ordinal() + 12) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawLeftEndpoint").build();
        }
        if (paramId == EndpointDirection.YAW_RIGHT.ordinal() + 12) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawRightEndpoint").build();
        }
        // Controller keys exist here only for pitch and yaw, in blocks that start 2 apart.
        if (paramId == Axis.PITCH.ordinal() + 16) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchControllerDeadband").build();
        }
        if (paramId == Axis.YAW.ordinal() + 16) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawControllerDeadband").build();
        }
        if (paramId == Axis.PITCH.ordinal() + 18) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchControllerSpeedCoefficient").build();
        }
        if (paramId == Axis.YAW.ordinal() + 18) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawControllerSpeedCoefficient").build();
        }
        if (paramId == Axis.PITCH.ordinal() + 20) {
            key = new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("PitchControllerSmoothingFactor").build();
        }
        if (paramId == Axis.YAW.ordinal() + 20) {
            // Returns at once; because this is the last branch, the effect is the same as
            // assigning key.
            return new ParamKey.ParamKeyBuilder().component("Gimbal").index(0).paramKey("YawControllerSmoothingFactor").build();
        }
        return key;
    }

    /**
     * Writes value under the key for id and reports the cache's result through CallbackDispatcher,
     * with success sent as a null error. When getParamKey returns null, nothing is written and
     * callback is not invoked.
     */
    private void setIndexedValue(int id, int value, final CommonCallbacks.CompletionCallback callback) {
        ParamKey key = getParamKey(id);
        if (key != null) {
            DJISDKCache.getInstance().setValue(key, value, new DJISetCallback() {
                @Override
                public void onSuccess() {
                    CallbackDispatcher.dispatch(callback, null);
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.dispatch(callback, error);
                }
            });
        }
    }

    /**
     * Reads the key for id and casts the cached data to Integer before dispatch. When getParamKey
     * returns null, no read happens and callback is not invoked.
     */
    private void getIndexedValue(int id, final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        ParamKey key = getParamKey(id);
        if (key != null) {
            DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue value) {
                    CallbackDispatcher.dispatch(callback, (Integer) value.getData());
                }

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.dispatch(callback, error);
                }
            });
        }
    }

    /**
     * Blocks the calling thread. Each two-second round publishes the current state, sleeps, then
     * posts a read of system_calc whose reply updates the flags. The loop runs the full 30 seconds
     * even after a final state arrives. It then waits on the latch, and if no FAIL or SUCCESS
     * reply came, it records the calibration as stopped and unsuccessful before publishing once
     * more.
     */
    private void runCalibration() {
        this.calibrationDone = false;
        // The latch is armed before any poll is posted, so a countdown from an early FAIL or
        // SUCCESS reply is not lost.
        this.latch.setUpLatch(1);
        final long start = System.currentTimeMillis();
        final Runnable getCalibrationValues = new Runnable() {
            @Override
            public void run() {
                DataGimbalGetUserParams obj = DataGimbalGetUserParams.getInstance().setInfos(new String[]{"system_calc"});
                DataCallback readCallback = new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        // The state comes from ParamInfoManager after the reply, not from model,
                        // and is used as an index into OperationState.values().
                        int value = ParamInfoManager.read("system_calc").value.intValue();
                        DJILog.e("CalSystem", "update value onSuccess: " + value);
                        OperationState state = OperationState.values()[value];
                        switch (state) {
                            case DEFAULT:
                                // DEFAULT marks the gimbal as idle and successful but does not
                                // count down the latch, so it alone does not end the wait.
                                GimbalImpl.this.setAutoCalibrating(false);
                                GimbalImpl.this.setCalibrationSuccessful(true);
                                return;
                            case START:
                                GimbalImpl.this.setAutoCalibrating(true);
                                return;
                            case FAIL:
                                DJILog.e("CalSystem", "failed");
                                GimbalImpl.this.setAutoCalibrating(false);
                                GimbalImpl.this.setCalibrationSuccessful(false);
                                // calibrationDone is set before the countdown, so the thread
                                // waiting on the latch sees the outcome once the latch opens.
                                GimbalImpl.this.calibrationDone = true;
                                GimbalImpl.this.latch.countDownLatch();
                                return;
                            case SUCCESS:
                                DJILog.e("CalSystem", "successful");
                                GimbalImpl.this.setAutoCalibrating(false);
                                GimbalImpl.this.setCalibrationSuccessful(true);
                                GimbalImpl.this.calibrationDone = true;
                                GimbalImpl.this.latch.countDownLatch();
                                return;
                            default:
                                return;
                        }
                    }

                    @Override
                    public void onFailure(ResultCode code) {
                    }
                };
                obj.start(readCallback);
            }
        };
        // With two-second rounds this posts about 15 polls. The last one may be posted just before
        // the window closes, so its reply can arrive during the latch wait.
        while (System.currentTimeMillis() - start < 30000) {
            try {
                updateCalibrationState();
                Thread.sleep(2000);
                CallbackDispatcher.post(getCalibrationValues);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Waits for the countdown from a FAIL or SUCCESS reply before calibrationDone is checked.
        this.latch.waitForLatch(31);
        if (!this.calibrationDone) {
            setAutoCalibrating(false);
            setCalibrationSuccessful(false);
        }
        updateCalibrationState();
    }

    /**
     * Rebuilds gimbalState from the two calibration flags on the calling thread, then posts the
     * notification, so the listener gets whatever gimbalState holds when the runnable runs.
     */
    private void updateCalibrationState() {
        DJILog.e("CalSystem", "update calibration: " + this.autoCalibrating);
        this.gimbalState = this.stateBuilder.isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.autoCalibrating).build();
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // The state callback may be unset; gimbalState is still rebuilt, so later readers
                // see the new flags.
                if (GimbalImpl.this.stateCallback != null) {
                    GimbalImpl.this.stateCallback.onUpdate(GimbalImpl.this.gimbalState);
                }
            }
        });
    }

    /**
     * Uses the same polling scheme as runCalibration but reads balance_test for 60 seconds, and
     * each round sleeps before publishing the state instead of after. It reuses calibrationDone
     * and the latch, so it must not overlap a calibration.
     */
    private void runBalanceTest() {
        this.calibrationDone = false;
        this.latch.setUpLatch(1);
        final long start = System.currentTimeMillis();
        final Runnable getBalanceTestValues = new Runnable() {
            @Override
            public void run() {
                DataGimbalGetUserParams obj = DataGimbalGetUserParams.getInstance().setInfos(new String[]{"balance_test"});
                DataCallback readCallback = new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJILog.e("BalanceTest", "update balance test result");
                        // For example, 164 (binary 10100100) gives 164 >> 6 = 2, so the test is
                        // finished; (164 >> 2) & 3 = 1 and (164 >> 4) & 3 = 2 then index
                        // BalanceTestResult.values() for pitch and roll.
                        int bitmap = ParamInfoManager.read("balance_test").value.intValue();
                        // Bits 6-7 hold the test state (2 = finished), bits 2-3 the pitch result, bits 4-5 the roll result.
                        if (((bitmap >> 6) & 3) == 2) {
                            DJILog.e("BalanceTest", "test finished");
                            GimbalImpl.this.calibrationDone = true;
                            // pitchRangeExtended is the flag passed to isBalanceTesting, so it is
                            // cleared once the test is finished.
                            GimbalImpl.this.setPitchRangeExtended(false);
                            GimbalImpl.this.setPitchBalanceResult(BalanceTestResult.values()[(bitmap >> 2) & 3]);
                            GimbalImpl.this.setRollBalanceResult(BalanceTestResult.values()[(bitmap >> 4) & 3]);
                            GimbalImpl.this.latch.countDownLatch();
                            return;
                        }
                        DJILog.e("BalanceTest", "test not finished");
                        // Any state field other than 2 marks the test as still running.
                        GimbalImpl.this.setPitchRangeExtended(true);
                        DJILog.e("BalanceTest", String.valueOf(GimbalImpl.this.pitchRangeExtended));
                    }

                    @Override
                    public void onFailure(ResultCode code) {
                    }
                };
                obj.start(readCallback);
            }
        };
        while (System.currentTimeMillis() - start < 60000) {
            try {
                Thread.sleep(2000);
                updateBalanceTestState();
                CallbackDispatcher.post(getBalanceTestValues);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.latch.waitForLatch(61);
        // Without a finished reply, both results become UNKNOWN and the testing flag is cleared
        // before the final publish.
        if (!this.calibrationDone) {
            setPitchRangeExtended(false);
            setPitchBalanceResult(BalanceTestResult.UNKNOWN);
            setRollBalanceResult(BalanceTestResult.UNKNOWN);
        }
        updateBalanceTestState();
    }

    /**
     * Rebuilds gimbalState with the testing flag and both results, then notifies the state
     * callback on the dispatcher, as updateCalibrationState does.
     */
    private void updateBalanceTestState() {
        DJILog.e("BalanceTest", "update balance test: " + this.pitchRangeExtended);
        this.gimbalState = this.stateBuilder.isBalanceTesting(this.pitchRangeExtended).pitchTestResult(this.pitchBalanceResult).rollTestResult(this.rollBalanceResult).build();
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (GimbalImpl.this.stateCallback != null) {
                    GimbalImpl.this.stateCallback.onUpdate(GimbalImpl.this.gimbalState);
                }
            }
        });
    }

    /**
     * Resolves key through KeyHelper.getGimbalKey and casts the cached data to Boolean before
     * dispatch.
     */
    protected void getGimbalFlag(String key, final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey(key), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Boolean) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    /**
     * Writes enable under the gimbal cache key for key and reports success as a null error.
     */
    protected void setGimbalFlag(String key, boolean enable, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey(key), enable, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    /**
     * Passes the preset enum itself as the value of the ApplyMotorControlPreset key.
     */
    @Override
    public void applyMotorControlPreset(@NonNull MotorControlPreset preset, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("ApplyMotorControlPreset"), preset, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    /**
     * Each getter here and each setter further down adds its setting's offset to the enum ordinal.
     * For example, getControllerSmoothingFactor for Axis.YAW asks for YAW.ordinal() + 20, which
     * getParamKey maps to YawControllerSmoothingFactor.
     */
    @Override
    public void getControllerDeadband(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal() + 16, callback);
    }

    @Override
    public void getControllerSmoothingFactor(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal() + 20, callback);
    }

    @Override
    public void getControllerSpeedCoefficient(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal() + 18, callback);
    }

    @Override
    public void getEndpoint(@NonNull EndpointDirection direction, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(direction.ordinal() + 12, callback);
    }

    @Override
    public void getMotorControlGyroFilteringFactor(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal() + 6, callback);
    }

    @Override
    public void getMotorControlPreControl(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal() + 9, callback);
    }

    @Override
    public void getMotorControlStiffness(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal(), callback);
    }

    @Override
    public void getMotorControlStrength(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getIndexedValue(axis.ordinal() + 3, callback);
    }

    /**
     * Reads the same MotorEnabled flag that setMotorEnabled writes.
     */
    @Override
    public void getMotorEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        getGimbalFlag("MotorEnabled", callback);
    }

    /**
     * Handles battery info events. When no callback is registered, the event is dropped and
     * batteryChargeValue keeps its previous value.
     */
    public void onEventBackgroundThread(DataGimbalBatteryInfo event) {
        if (batteryChargeCallback != null) {
            batteryChargeValue = event.getChargeRemaining();
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // This reads the static fields when the runnable executes, not when it is
                    // posted. A later event or a callback change in between is therefore seen
                    // here, and a callback cleared in between gets nothing.
                    Gimbal.BatteryChargeRemainingCallback callback = GimbalImpl.batteryChargeCallback;
                    if (callback != null) {
                        callback.onUpdate(GimbalImpl.batteryChargeValue);
                    }
                }
            });
        }
    }

    /**
     * Replays the current battery info right away, so a new listener gets a value without waiting
     * for the next event. Passing null stops delivery to the previous listener.
     */
    @Override
    public void setBatteryChargeRemainingCallback(@Nullable Gimbal.BatteryChargeRemainingCallback callback) {
        batteryChargeCallback = callback;
        if (batteryChargeCallback != null) {
            onEventBackgroundThread(DataGimbalBatteryInfo.getInstance());
        }
    }

    /**
     * Stores the value unchanged under the controller deadband key for the axis; no range check
     * happens in this class.
     */
    @Override
    public void setControllerDeadband(@NonNull Axis axis, @IntRange(from = 0, to = 90) int deadband, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal() + 16, deadband, callback);
    }

    @Override
    public void setControllerSmoothingFactor(@NonNull Axis axis, @IntRange(from = 0, to = 30) int smoothingFactor, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal() + 20, smoothingFactor, callback);
    }

    @Override
    public void setControllerSpeedCoefficient(@NonNull Axis axis, @IntRange(from = 0, to = 100) int speedCoefficient, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal() + 18, speedCoefficient, callback);
    }

    /**
     * Endpoint ids use the direction ordinal plus 12, which keeps them apart from the axis-based
     * ids.
     */
    @Override
    public void setEndpoint(@NonNull EndpointDirection direction, @IntRange(from = 0, to = 179) int angle, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(direction.ordinal() + 12, angle, callback);
    }

    @Override
    public void setMotorControlGyroFilteringFactor(@NonNull Axis axis, @IntRange(from = 0, to = 100) int gyroFilteringFactor, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal() + 6, gyroFilteringFactor, callback);
    }

    @Override
    public void setMotorControlPreControl(@NonNull Axis axis, @IntRange(from = 0, to = 100) int preControl, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal() + 9, preControl, callback);
    }

    @Override
    public void setMotorControlStiffness(@NonNull Axis axis, @IntRange(from = 0, to = 100) int stiffness, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal(), stiffness, callback);
    }

    @Override
    public void setMotorControlStrength(@NonNull Axis axis, @IntRange(from = 0, to = 100) int strength, @Nullable CommonCallbacks.CompletionCallback callback) {
        setIndexedValue(axis.ordinal() + 3, strength, callback);
    }

    @Override
    public void setMotorEnabled(boolean motorEnabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        setGimbalFlag("MotorEnabled", motorEnabled, callback);
    }

    /**
     * Reports only whether the cache accepted the StartBalanceTest action; no polling of the
     * result starts here.
     */
    @Override
    public void startBalanceTest(@Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("StartBalanceTest"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    /**
     * Writes 1 to system_calc on the gimbal. On success the caller is told before runCalibration
     * starts, because that call blocks the thread delivering onSuccess for at least the 30-second
     * polling window.
     */
    @Override
    public void startCalibration(@Nullable final CommonCallbacks.CompletionCallback callback) {
        DataCallback paramsCallback = new DataCallback() {
            @Override
            public void onFailure(ResultCode code) {
                // A failed write reports the mapped error, and no calibration polling runs.
                CallbackDispatcher.dispatch(callback, DJIError.getDJIError(code));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackDispatcher.dispatch(callback, null);
                GimbalImpl.this.runCalibration();
            }
        };
        DataGimbalSetUserParams obj = DataGimbalSetUserParams.getInstance();
        obj.setParam("system_calc", Integer.valueOf(1)).start(paramsCallback);
    }

    /**
     * Implements the cache's value-change listener with an empty handler, so any changes it
     * receives are ignored.
     */
    private class ParamListener implements DJIParamAccessListener {
        @Override
        public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        }
    }
}
