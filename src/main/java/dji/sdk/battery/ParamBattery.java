/*
 * Presents a battery whose settings live in the shared DJISDKCache, addressing each value by name
 * through KeyHelper or ExtensionUtil rather than by an index held here. Construction starts an
 * asynchronous read of NumberOfCells into the inherited numberOfCells field, and a successful
 * setNumberOfCells triggers that read again. Voltage threshold and behavior values are read and
 * written straight through the cache with Util's default callbacks, while cell voltages, warning
 * records and self-discharge answer COMMON_UNSUPPORTED at once.
 */
package dji.sdk.battery;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.concurrent.CountDownLatch;

public class ParamBattery extends SmartBatteryImpl {

    private CountDownLatch numberOfCellsLatch = new CountDownLatch(1);

    public ParamBattery() {
        // Starts the read and returns; numberOfCells keeps its inherited value until the cache
        // answers.
        fetchNumberOfCells();
    }

    private void fetchNumberOfCells() {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("NumberOfCells"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue paramValue) {
                // A null payload or a failed read leaves the field as it was, and the failure is
                // ignored without notifying anyone.
                if (paramValue != null)
                    numberOfCells = ExtensionUtil.toInt(paramValue.getData());
            }

            @Override
            public void onFails(DJIError djiError) {
            }
        });
    }

    @Override
    public void getCellVoltages(@NonNull CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        // Reported as unsupported without a cache request; the warning-record and self-discharge
        // methods below do the same.
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLatestWarningRecord(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageBehavior(@NonNull final CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        // The key is looked up by name alone and Util's default callback relays the value or error
        // to the caller; the three sibling getters follow this pattern.
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level1CellVoltageBehavior"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLevel1CellVoltageThreshold(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level1CellVoltageThreshold"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLevel2CellVoltageBehavior(@NonNull final CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level2CellVoltageBehavior"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLevel2CellVoltageThreshold(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level2CellVoltageThreshold"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getSelfDischargeInDays(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getWarningRecords(@NonNull final CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        CallbackDispatcher.sendFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(@NonNull LowVoltageBehavior level1CellVoltageBehavior, @Nullable final CommonCallbacks.CompletionCallback callback) {
        ExtensionUtil.setBatteryValue("Level1CellVoltageBehavior", level1CellVoltageBehavior, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLevel1CellVoltageThreshold(@IntRange(from = 3600L, to = 4000L) int level1CellVoltageThreshold, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // The IntRange bounds are a lint hint only, so the value reaches the cache as given.
        ExtensionUtil.setBatteryValue("Level1CellVoltageThreshold", level1CellVoltageThreshold, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLevel2CellVoltageBehavior(@NonNull LowVoltageBehavior level2CellVoltageBehavior, @Nullable final CommonCallbacks.CompletionCallback callback) {
        ExtensionUtil.setBatteryValue("Level2CellVoltageBehavior", level2CellVoltageBehavior, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLevel2CellVoltageThreshold(@IntRange(from = 3500L, to = 3800L) int level2CellVoltageThreshold, @Nullable final CommonCallbacks.CompletionCallback callback) {
        ExtensionUtil.setBatteryValue("Level2CellVoltageThreshold", level2CellVoltageThreshold, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setNumberOfCells(@IntRange(from = 3L, to = 12L) final int numCells, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Uses its own set callback instead of Util's default so that success can trigger a
        // refresh of the cell count.
        ExtensionUtil.setBatteryValue("NumberOfCells", numCells, new DJISetCallback() {
            @Override
            public void onSuccess() {
                // Refresh the cached cell count after a successful write
                fetchNumberOfCells();
                // The caller is told of success right after the re-read is requested, so
                // numberOfCells need not hold the new count yet when this callback runs.
                CallbackDispatcher.sendResult(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                // No refresh is requested on failure, so numberOfCells keeps whatever it last
                // held.
                CallbackDispatcher.sendResult(callback, djiError);
            }
        });
    }

    @Override
    public void setSelfDischargeInDays(@IntRange(from = 1L, to = 10L) int selfDischargeInDays, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Self-discharge is not configurable here; the value is ignored and COMMON_UNSUPPORTED is
        // reported.
        CallbackDispatcher.sendResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

}
