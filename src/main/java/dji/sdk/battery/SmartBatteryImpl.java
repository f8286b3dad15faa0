/*
 * Models a smart battery that answers every configuration and record query with an unsupported
 * error, and that reports live state only from pushed flight-controller battery data. The
 * constructor registers the instance on the default event bus so those pushes reach
 * onEventBackgroundThread. The destroy method unregisters it before handing off to the parent
 * teardown. Each push sets a voltage and a cell voltage level on the inherited state builder, and
 * the built state is posted to the inherited state callback through the callback dispatcher.
 */
package dji.sdk.battery;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.battery.BatteryCellVoltageLevel;
import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.thirdparty.eventbus.EventBus;

public class SmartBatteryImpl extends Battery {
    public SmartBatteryImpl() {
        // The isRegistered guard keeps this instance from being registered twice on the shared
        // default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void destroy() {
        // Unregistering here stops pushed battery data from reaching a destroyed instance, and the
        // guard makes a second destroy call skip the unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.destroy();
    }

    @Override
    public void pairBatteries(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Pairing, and every query or setting below, fails straight away with COMMON_UNSUPPORTED
        // through the dispatcher; no request is sent and the arguments are not used.
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPairingState(@NonNull CommonCallbacks.CompletionCallbackWith<PairingState> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSerialNumber(@NonNull CommonCallbacks.CompletionCallbackWith<String> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getCellVoltages(@NonNull CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSelfDischargeInDays(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLatestWarningRecord(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getWarningRecords(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSelfDischargeInDays(@IntRange(from = 1, to = 10) int selfDischargeDays, @Nullable CommonCallbacks.CompletionCallback callback) {
        // The 1 to 10 range on the days argument is only an annotation, and no value is checked
        // before the failure is sent.
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setNumberOfCells(@IntRange(from = 3, to = 12) int numberOfCells, @Nullable CommonCallbacks.CompletionCallback callback) {
        // The cell count cannot be changed here, while the fixed-cell aircraft battery classes set
        // theirs in their constructors.
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(@NonNull LowVoltageBehavior lowVoltageBehavior, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageBehavior(@NonNull CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageBehavior(@NonNull LowVoltageBehavior lowVoltageBehavior, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageBehavior(@NonNull CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * The 3600 to 4000 range here and the 3500 to 3800 range on the level 2 setter are annotations
     * only and are not enforced.
     */
    @Override
    public void setLevel1CellVoltageThreshold(@IntRange(from = 3600, to = 4000) int cellVoltage, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageThreshold(@IntRange(from = 3500, to = 3800) int cellVoltage, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * Receives each pushed smart battery packet from the event bus, and posts nothing while no
     * state callback is set, so pushes with no listener cost only the null check.
     */
    public void onEventBackgroundThread(DataFlycGetPushSmartBattery data) {
        if (this.stateCallback != null) {
            // The mapping and the callback run inside a posted Runnable, so the callback is
            // invoked through the dispatcher rather than on the thread that delivered the event.
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // Without a state builder the level is not recorded, but the callback below
                    // still fires, with a null state.
                    if (SmartBatteryImpl.this.stateBuilder != null) {
                        // Status bits flag the cell voltage warning level, highest level checked first
                        if ((data.getStatus() & 256) != 0) {
                            SmartBatteryImpl.this.stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_3);
                        } else if ((data.getStatus() & 32) != 0) {
                            SmartBatteryImpl.this.stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_2);
                        } else if ((data.getStatus() & 16) != 0) {
                            SmartBatteryImpl.this.stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_1);
                        } else {
                            // Reached only when none of bits 256, 32 and 16 are set, for example
                            // with a status of 0 or 8. With a status of 48, both bits 32 and 16
                            // are set, and the earlier test picks LEVEL_2. Voltage is copied on
                            // every branch.
                            SmartBatteryImpl.this.stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_0);
                        }
                    }
                    // The callback is read again because the Runnable runs after posting, and the
                    // field may be null by then even though it was non-null when the event
                    // arrived.
                    if (SmartBatteryImpl.this.stateCallback != null) {
                        // Only the voltage and the cell voltage level are set by this handler
                        // before build() produces the state passed to the listener.
                        SmartBatteryImpl.this.stateCallback.onUpdate(SmartBatteryImpl.this.stateBuilder == null ? null : SmartBatteryImpl.this.stateBuilder.build());
                    }
                }
            });
        }
    }
}
