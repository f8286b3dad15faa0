/*
 * Exposes a six-cell battery through the shared DJISDKCache: getters and setters build a "Battery"
 * ParamKey for this object's index, read or write it asynchronously, and forward the outcome
 * through CallbackDispatcher. Live state flows the other way: startListening registers
 * paramListener on eight keys, each change is copied into the inherited stateBuilder, and a timer
 * started by setStateCallback builds and pushes a snapshot every second. Features with no backing
 * key answer COMMON_UNSUPPORTED at once without touching the cache. setIndex should run before
 * startListening or setStateCallback, since keys capture the index when they are built, and
 * destroy tears down the timer and listener together.
 */
package dji.sdk.battery;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.battery.BatteryState;
import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILog;
import dji.midware.product.ProductManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.Timer;
import java.util.TimerTask;

public class M600Battery extends Battery {

    /**
     * Tag for the debug logs written by the cell-voltage, warning-record and self-discharge
     * getters.
     */
    private static String TAG = "DJIM600Battery";
    /**
     * Periodic push task and its timer; both stay null until setStateCallback receives a non-null
     * callback, and are replaced rather than reused on each later call.
     */
    protected TimerTask updateTask;
    protected Timer updateTimer;

    public M600Battery() {
        // Fixed cell count for this model; setNumberOfCells is rejected as unsupported, so no
        // method in this class changes it afterwards.
        numberOfCells = 6;
        // Uses the process-wide aggregation manager singleton instead of creating its own.
        batteryAggregation = BatteryAggregationManager.getInstance();
    }

    /**
     * True whenever ProductManager knows of any product, so it does not look at this particular
     * battery or its index.
     */
    public boolean isConnected() {
        return ProductManager.getInstance().getProductType() != ProductManager.ProductType.None;
    }

    /**
     * The index is read when each ParamKey is built, so keys already registered by startListening
     * keep the old index until listening is restarted, for example by another setStateCallback
     * call.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    // Copies each updated battery value into the state builder
    protected DJIParamAccessListener paramListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // Updates with no payload are dropped, and so are updates that arrive while
            // stateBuilder is null; those values are lost rather than queued.
            if (newValue != null && newValue.getData() != null && stateBuilder != null) {
                // Each key name matches one branch and must match the name used in startListening,
                // or the update falls through silently; every value goes through
                // ExtensionUtil.toInt, so a Voltage of 22800 is stored as the int 22800 with no
                // unit change.
                if (key.getParamKey().equals("LifetimeRemaining")) {
                    stateBuilder.lifetimeRemaining(ExtensionUtil.toInt(newValue.getData()));

                }
                if (key.getParamKey().equals("NumberOfDischarges")) {
                    stateBuilder.numberOfDischarges(ExtensionUtil.toInt(newValue.getData()));

                }
                if (key.getParamKey().equals("FullChargeCapacity")) {
                    stateBuilder.fullChargeCapacity(ExtensionUtil.toInt(newValue.getData()));

                }
                if (key.getParamKey().equals("ChargeRemaining")) {
                    stateBuilder.chargeRemaining(ExtensionUtil.toInt(newValue.getData()));
                }
                if (key.getParamKey().equals("Voltage")) {
                    stateBuilder.voltage(ExtensionUtil.toInt(newValue.getData()));
                }
                if (key.getParamKey().equals("Current")) {
                    stateBuilder.current(ExtensionUtil.toInt(newValue.getData()));
                }
                if (key.getParamKey().equals("ChargeRemainingInPercent")) {
                    stateBuilder.chargeRemainingInPercent(ExtensionUtil.toInt(newValue.getData()));
                }
                if (key.getParamKey().equals("Temperature")) {
                    stateBuilder.temperature(ExtensionUtil.toInt(newValue.getData()));
                }
            }
        }
    };


    public void startListening() {

        // One key per tracked value, all built with the current index and all sharing
        // paramListener, so the listener tells them apart only by key name.
        ParamKey lifetimeRemainingKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("LifetimeRemaining").build();
        DJISDKCache.getInstance().startListeningForUpdates(lifetimeRemainingKey, paramListener, false);

        ParamKey numberOfDischargesKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("NumberOfDischarges").build();
        DJISDKCache.getInstance().startListeningForUpdates(numberOfDischargesKey, paramListener, false);
        ParamKey fullChargeCapacityKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("FullChargeCapacity").build();
        DJISDKCache.getInstance().startListeningForUpdates(fullChargeCapacityKey, paramListener, false);
        ParamKey chargeRemainingKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("ChargeRemaining").build();
        DJISDKCache.getInstance().startListeningForUpdates(chargeRemainingKey, paramListener, false);
        ParamKey voltageKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("Voltage").build();
        DJISDKCache.getInstance().startListeningForUpdates(voltageKey, paramListener, false);
        ParamKey currentKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("Current").build();
        DJISDKCache.getInstance().startListeningForUpdates(currentKey, paramListener, false);
        ParamKey chargeRemainingInPercentKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("ChargeRemainingInPercent").build();
        DJISDKCache.getInstance().startListeningForUpdates(chargeRemainingInPercentKey, paramListener, false);

        ParamKey temperatureKey = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("Temperature").build();
        DJISDKCache.getInstance().startListeningForUpdates(temperatureKey, paramListener, false);
    }

    public void stopListening() {
        // Removal is keyed by the listener alone, so this single call is how the eight
        // registrations from startListening are dropped.
        DJISDKCache.getInstance().stopListening(paramListener);
    }

    @Override
    protected void destroy() {
        // Parent teardown runs first, then the periodic push is cancelled so no more onUpdate
        // calls are scheduled, then the cache listener is detached.
        super.destroy();
        if (updateTask != null)
            updateTask.cancel();
        if (updateTimer != null)
            updateTimer.cancel();
        stopListening();
    }

    @Override
    public void getCellVoltages(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        // One-off read of CellVoltages; the result arrives later on the cache callback, not as a
        // return value.
        ParamKey key = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("CellVoltages").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            @Override
            public void onFails(DJIError djiError) {
                DJILog.i(TAG, "false: " + djiError.getDescription());
                CallbackDispatcher.sendFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiParamValue) {
                DJILog.i(TAG, "value: " + djiParamValue);
                // The cast assumes the cached payload is an Integer[]; a payload of another type
                // would throw ClassCastException inside this callback instead of reaching
                // sendFailure.
                Integer[] cellVoltages = (Integer[]) djiParamValue.getData();
                CallbackDispatcher.sendSuccess(callback, cellVoltages);
            }
        });
    }

    @Override
    public void getFirmwareVersion(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        ParamKey key = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("FirmwareVersion").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.sendFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiParamValue) {
                // Success is forwarded only when a callback was given; the failure branch hands
                // the callback to CallbackDispatcher without this check.
                if (callback != null) {
                    String version = (String) djiParamValue.getData();
                    CallbackDispatcher.sendSuccess(callback, version);
                }
            }
        });
    }

    @Override
    public void getLatestWarningRecord(@NonNull final CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        // Same read-and-forward pattern as getCellVoltages, for the most recent warning record.
        ParamKey key = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("LatestWarningRecord").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            @Override
            public void onFails(DJIError djiError) {
                DJILog.i(TAG, "false: " + djiError.getDescription());
                CallbackDispatcher.sendFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiParamValue) {
                DJILog.i(TAG, "value: " + djiParamValue);
                WarningRecord record = (WarningRecord) djiParamValue.getData();
                CallbackDispatcher.sendSuccess(callback, record);
            }
        });
    }

    @Override
    public void getLevel1CellVoltageBehavior(@NonNull final CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        // Not available on this model: fails at once with COMMON_UNSUPPORTED and sends no cache
        // request; the other level getters and getPairingState below do the same.
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageThreshold(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageBehavior(@NonNull final CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageThreshold(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPairingState(@NonNull final CommonCallbacks.CompletionCallbackWith<PairingState> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSelfDischargeInDays(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        // Reads the key that setSelfDischargeInDays writes; the failure log prints the error
        // object itself rather than its description.
        ParamKey key = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("SelfDischargeInDays").build();

        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            @Override
            public void onFails(DJIError djiError) {
                DJILog.i(TAG, "false: " + djiError);
                CallbackDispatcher.sendFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiParamValue) {
                DJILog.i(TAG, "value: " + djiParamValue);
                Integer days = (Integer) djiParamValue.getData();
                CallbackDispatcher.sendSuccess(callback, days);
            }
        });
    }

    @Override
    public void getSerialNumber(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Unlike the other getters here, the key comes from KeyHelper by name alone, without this
        // object's index.
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("SerialNumber"), new DJIGetCallback() {
            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.sendFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiParamValue) {
                if (callback != null) {
                    String serialNumber = (String) djiParamValue.getData();
                    CallbackDispatcher.sendSuccess(callback, serialNumber);
                }
            }
        });
    }

    @Override
    public void getWarningRecords(@NonNull final CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        // The cache key is HistoricalWarningRecords, not a name matching the method, and the
        // payload is cast to WarningRecord[].
        ParamKey key = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("HistoricalWarningRecords").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            @Override
            public void onFails(DJIError djiError) {
                DJILog.i(TAG, "false: " + djiError.getDescription());
                CallbackDispatcher.sendFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiParamValue) {
                DJILog.i(TAG, "value: " + djiParamValue);
                WarningRecord[] records = (WarningRecord[]) djiParamValue.getData();
                CallbackDispatcher.sendSuccess(callback, records);
            }
        });
    }

    @Override
    public void pairBatteries(@Nullable final CommonCallbacks.CompletionCallback callback) {
        // Setters this model lacks report COMMON_UNSUPPORTED through sendResult, which accepts a
        // null callback, and change nothing whatever value is passed.
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(@NonNull LowVoltageBehavior level1CellVoltageBehavior, @Nullable final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageThreshold(@IntRange(from = 3600L, to = 4000L) int level1CellVoltageThreshold, @Nullable final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageBehavior(@NonNull LowVoltageBehavior level2CellVoltageBehavior, @Nullable final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageThreshold(@IntRange(from = 3500L, to = 3800L) int level2CellVoltageThreshold, @Nullable final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setNumberOfCells(@IntRange(from = 3L, to = 12L) int numCells, @Nullable final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSelfDischargeInDays(@IntRange(from = 1L, to = 10L) int selfDischargeInDays, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // The IntRange annotation is only a lint hint, so values outside 1 to 10 are passed on to
        // the cache unchanged.
        ParamKey key = new ParamKey.ParamKeyBuilder()
                .component("Battery")
                .index(index)
                .paramKey("SelfDischargeInDays").build();
        DJISDKCache.getInstance().setValue(key, selfDischargeInDays, new DJISetCallback() {
            @Override
            public void onSuccess() {
                // A null error tells the caller the write succeeded.
                CallbackDispatcher.sendResult(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.sendResult(callback, djiError);
            }
        });
    }

    /**
     * Passing null stops updates. Passing a callback starts listening and a timer that fires
     * immediately and then every 1000 ms. A second non-null call cancels the previous timer and
     * removes the previous registration before starting new ones.
     */
    @Override
    public void setStateCallback(@Nullable BatteryState.Callback callback) {
        // Assigned first, so a tick already in flight sees the new callback, or null, on its next
        // run.
        stateCallback = callback;
        if (stateCallback != null) {
            // A cancelled java.util.Timer accepts no new tasks, which is why a fresh Timer is
            // created below rather than reusing this one.
            if (updateTask != null)
                updateTask.cancel();
            if (updateTimer != null)
                updateTimer.cancel();
            // Stopping before starting keeps a single set of registrations and rebuilds the keys
            // with the current index.
            stopListening();
            startListening();
            // Pushes the collected state to the callback once per second
            updateTimer = new Timer();
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    // Checked on each tick because the field can be cleared from another thread
                    // after scheduling; if stateBuilder is null the callback receives null rather
                    // than a state.
                    if (stateCallback != null)
                        stateCallback.onUpdate(stateBuilder == null ? null : stateBuilder.build());
                }
            };
            // Delay 0 then period 1000 ms: the first push runs right away on the timer's
            // background thread, so it reflects only what the builder held at that moment,
            // possibly before any listener update.
            updateTimer.schedule(updateTask, 0, 1000);
        } else {
            // Clearing path: stops the schedule and the listener but leaves the cancelled objects
            // in the fields until the next non-null call replaces them.
            if (updateTask != null)
                updateTask.cancel();
            if (updateTimer != null)
                updateTimer.cancel();
            stopListening();
        }
    }
}
