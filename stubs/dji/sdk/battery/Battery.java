// Stand-in for the vendor SDK's missing Battery: the base battery component the tree's batteries extend.
package dji.sdk.battery;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.battery.AggregationState;
import dji.common.battery.BatteryState;
import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public abstract class Battery extends BaseComponent {
    /**
     * Receives aggregation state updates forwarded by BatteryAggregationManager.
     */
    protected static AggregationState.Callback aggregationStateCallback;

    /**
     * Battery slot this instance addresses; 0 unless set.
     */
    protected int index;
    protected int numberOfCells;
    protected BatteryAggregationManager batteryAggregation;
    /**
     * Reused across updates, so fields a push leaves untouched keep their previous value.
     */
    protected BatteryState.Builder stateBuilder = new BatteryState.Builder();
    protected BatteryState.Callback stateCallback;

    /**
     * Only stores the callback; subclasses deliver states to it.
     */
    public void setStateCallback(@Nullable BatteryState.Callback callback) {
        this.stateCallback = callback;
    }

    public abstract void getCellVoltages(@NonNull CommonCallbacks.CompletionCallbackWith<Integer[]> callback);

    public abstract void getLatestWarningRecord(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord> callback);

    public abstract void getWarningRecords(@NonNull CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback);

    public abstract void getLevel1CellVoltageBehavior(@NonNull CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback);

    public abstract void getLevel1CellVoltageThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void getLevel2CellVoltageBehavior(@NonNull CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback);

    public abstract void getLevel2CellVoltageThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void getPairingState(@NonNull CommonCallbacks.CompletionCallbackWith<PairingState> callback);

    public abstract void getSelfDischargeInDays(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void pairBatteries(@Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel1CellVoltageBehavior(@NonNull LowVoltageBehavior behavior, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel1CellVoltageThreshold(int threshold, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel2CellVoltageBehavior(@NonNull LowVoltageBehavior behavior, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel2CellVoltageThreshold(int threshold, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setNumberOfCells(int numberOfCells, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setSelfDischargeInDays(int days, @Nullable CommonCallbacks.CompletionCallback callback);
}
