/*
 * Configures a three-cell aircraft battery that reports itself as legacy. Its self-discharge,
 * warning-record and firmware-version calls are overridden to fail with COMMON_UNSUPPORTED instead
 * of running the inherited versions.
 */
package dji.sdk.battery;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.battery.WarningRecord;
import dji.common.error.DJIBatteryError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;

public class ThreeCellBatteryImpl extends AircraftBattery {
    public ThreeCellBatteryImpl() {
        this.numberOfCells = 3;
    }

    /**
     * Returns true on every call, regardless of instance state.
     */
    @Override
    protected boolean isLegacy() {
        return true;
    }

    @Override
    public void getSelfDischargeInDays(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        // The guarded methods skip dispatch when the callback is null, so a missing listener is
        // ignored.
        if (callback != null) {
            CallbackDispatcher.sendFailureWith(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setSelfDischargeInDays(@IntRange(from = 1, to = 10) int days, @Nullable CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.sendFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getLatestWarningRecord(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        if (callback != null) {
            CallbackDispatcher.sendFailureWith(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getWarningRecords(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        CallbackDispatcher.sendFailureWith(callback, DJIBatteryError.COMMON_UNSUPPORTED);
    }

    /**
     * Firmware version is also unsupported here, whereas the four-cell class leaves this call to
     * the parent.
     */
    @Override
    public void getFirmwareVersion(@NonNull CommonCallbacks.CompletionCallbackWith<String> callback) {
        if (callback != null) {
            CallbackDispatcher.sendFailureWith(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }
}
