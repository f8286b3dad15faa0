/*
 * Exposes one aircraft battery's readings, answering value queries from the shared parameter cache
 * and building live state from pushed battery status. Each cache getter builds a key from the
 * component "Battery", this battery's index and a parameter name, then passes the cached data or
 * the error to the caller through CallbackDispatcher. Cell-voltage thresholds and behaviors,
 * pairing and cell count fail at once with COMMON_UNSUPPORTED, without touching the cache. The
 * constructor registers with EventBus so that each battery-common push reaches
 * onEventBackgroundThread, which merges OSD and flight-controller data into a charge percentage
 * and reports a rebuilt state to stateCallback. Construction and destroy must be paired so that
 * the EventBus registration is removed.
 */
package dji.sdk.battery;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.log.DJILog;
import dji.midware.product.ProductManager;
import dji.midware.data.model.P3.DataBatteryGetPushCheckStatus;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataCenterSelfDischarge;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

import java.util.Timer;

public class AircraftBattery extends Battery {
    private static final float KELVIN_OFFSET = 273.15f;
    private static final int FLAG_1 = 1;
    private static final int FLAG_2 = 2;
    private static final int FLAG_4 = 4;
    private static final int FLAG_8 = 8;
    private static final int FLAG_16 = 16;
    private static final int FLAG_32 = 32;
    private static final int FLAG_64 = 64;
    private static final int MASK_896 = 896;
    private static final int MASK_7168 = 7168;
    private static final int MASK_57344 = 57344;
    private static final int FLAG_65536 = 65536;
    private static final int FLAG_131072 = 131072;

    private static final String TAG = "DJIAircraftBattery";
    private static Timer timer = null;
    private DataCenterGetPushBatteryCommon pushBatteryCommon = DataCenterGetPushBatteryCommon.getInstance();
    protected DataCenterSelfDischarge selfDischarge = DataCenterSelfDischarge.getInstance();
    private DataOsdGetPushCommon osdCommon = DataOsdGetPushCommon.getInstance();
    private DataFlycGetPushSmartBattery flycSmartBattery = DataFlycGetPushSmartBattery.getInstance();
    private DataBatteryGetPushCheckStatus checkStatus = DataBatteryGetPushCheckStatus.getInstance();

    protected AircraftBattery() {
        EventBus.getDefault().register(this);
    }

    /**
     * Joins the first three elements with hyphens, e.g. {1, 2, 3} gives "1-2-3"; extra elements
     * are ignored, and an array shorter than three throws ArrayIndexOutOfBoundsException.
     */
    private String formatVersion(int[] version) {
        StringBuilder sb = new StringBuilder();
        sb.append(version[0]).append("-").append(version[1]).append("-").append(version[2]);
        return sb.toString();
    }

    /**
     * Answers false for this class; because it is protected, a subclass can override it.
     */
    protected boolean isLegacy() {
        return false;
    }

    @Override
    protected void destroy() {
        // Unregistering first stops pushed battery events from reaching onEventBackgroundThread
        // once teardown begins.
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    @Override
    public void getCellVoltages(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        // Including this.index in the key makes the cache answer for this battery rather than
        // another one.
        DJISDKCache.getInstance().getValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("CellVoltages").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                DJILog.i(AircraftBattery.TAG, "value: " + value);
                // The cached data must be an Integer[]; any other type throws ClassCastException
                // inside this callback before anything is dispatched.
                Integer[] result = (Integer[]) value.getData();
                CallbackDispatcher.dispatchSuccess(callback, result);
            }

            @Override
            public void onFails(DJIError error) {
                DJILog.i(AircraftBattery.TAG, "false: " + error.getDescription());
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        });
    }

    @Override
    public void getFirmwareVersion(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("FirmwareVersion").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                DJILog.i(AircraftBattery.TAG, "value: " + value);
                CallbackDispatcher.dispatchSuccess(callback, (String) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                DJILog.i(AircraftBattery.TAG, "false: " + error);
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        });
    }

    @Override
    public void getLatestWarningRecord(@NonNull final CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        DJISDKCache.getInstance().getValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("LatestWarningRecord").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                DJILog.i(AircraftBattery.TAG, "value: " + value);
                CallbackDispatcher.dispatchSuccess(callback, (WarningRecord) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                DJILog.i(AircraftBattery.TAG, "false: " + error.getDescription());
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        });
    }

    @Override
    public void getLevel1CellVoltageBehavior(@NonNull CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        // Fails synchronously with COMMON_UNSUPPORTED; the cache is never queried.
        CallbackDispatcher.dispatchFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.dispatchFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageBehavior(@NonNull CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        CallbackDispatcher.dispatchFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.dispatchFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPairingState(@NonNull CommonCallbacks.CompletionCallbackWith<PairingState> callback) {
        CallbackDispatcher.dispatchFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSelfDischargeInDays(@NonNull final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache cache = DJISDKCache.getInstance();
        ParamKey.create("Battery", this.index, "SelfDischargeInDays");
        cache.getValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("SelfDischargeInDays").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                DJILog.i(AircraftBattery.TAG, "value: " + value);
                Integer result = (Integer) value.getData();
                CallbackDispatcher.dispatchSuccess(callback, result);
            }

            @Override
            public void onFails(DJIError error) {
                DJILog.i(AircraftBattery.TAG, "false: " + error);
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        });
    }

    @Override
    public void getSerialNumber(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("SerialNumber").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                DJILog.i(AircraftBattery.TAG, "value: " + value);
                if (value != null && value.getData() != null) {
                    CallbackDispatcher.dispatchSuccess(callback, (String) value.getData());
                }
            }

            @Override
            public void onFails(DJIError error) {
                DJILog.i(AircraftBattery.TAG, "false: " + error.getDescription());
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        });
    }

    @Override
    public void getWarningRecords(@NonNull final CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        DJISDKCache.getInstance().getValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("HistoricalWarningRecords").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                DJILog.i(AircraftBattery.TAG, "value: " + value);
                WarningRecord[] result = (WarningRecord[]) value.getData();
                CallbackDispatcher.dispatchSuccess(callback, result);
            }

            @Override
            public void onFails(DJIError error) {
                DJILog.i(AircraftBattery.TAG, "false: " + error.getDescription());
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag, so every battery instance reports the same value whatever its
        // index.
        return ConnectivityUtil.isBatteryConnected;
    }

    /**
     * Under the EventBus method-name convention this runs on a background thread for each posted
     * battery-common push; with no stateCallback set, the event is dropped.
     */
    public void onEventBackgroundThread(DataCenterGetPushBatteryCommon event) {
        if (this.stateCallback != null) {
            int percent = 0;
            // On flight-controller version 1 or later the percentage comes from the smart-battery
            // push, but only once that push has been received; until then it stays 0. Non-smart
            // batteries use the voltage-based percentage instead. Older flight controllers take
            // the OSD battery value.
            if (this.osdCommon.getFlycVersion() >= 1) {
                if (this.flycSmartBattery.isGetted()) {
                    if (this.osdCommon.getBatteryType() == DataOsdGetPushCommon.BatteryType.NonSmart) {
                        percent = this.flycSmartBattery.getVoltagePercent();
                    } else {
                        percent = this.flycSmartBattery.getBattery();
                    }
                }
            } else {
                percent = this.osdCommon.getBattery();
            }
            // Clamps to 0..100, e.g. 105 becomes 100 and -2 becomes 0.
            if (percent > 100) {
                percent = 100;
            } else if (percent < 0) {
                percent = 0;
            }
            if (ProductManager.getInstance().getProductType() == ProductManager.ProductType.OSMO || ProductManager.getInstance().getProductType() == ProductManager.ProductType.OSMOMobile) {
                // Rescale the relative capacity from the 3..100 range to 0..100, rounded
                int value = (int) (((DataCenterGetPushBatteryCommon.getInstance().getRelativeCapacity() - 3) * 100) / 97.0f + 0.5);
                // For example, a relative capacity of 50 gives 4700 / 97 = 48.45, plus 0.5,
                // truncated to 48; a capacity of 103 gives 103, which is capped here.
                if (value > 100) {
                    value = 100;
                }
                // Capacities below 3 go negative, e.g. 0 gives -3.09 + 0.5 = -2.59, which
                // truncates to -2 and is raised to 0 here.
                if (value < 0) {
                    value = 0;
                }
                percent = value;
            }
            // Temperature arrives in tenths of a kelvin
            this.stateBuilder.fullChargeCapacity(event.getFullCapacity()).chargeRemaining(event.getCurrentCapacity()).voltage(event.getCurrentPV()).current((short) event.getCurrent()).lifetimeRemaining(event.getLife()).chargeRemainingInPercent(percent).temperature((int) ((((float) event.getTemperature()) / 10.0f) - KELVIN_OFFSET)).numberOfDischarges(event.getLoopNum());
            // The charging flag is set only for OSMO Mobile. For other products the builder keeps
            // whatever charging value it held before.
            if (ProductManager.getInstance().getProductType() == ProductManager.ProductType.OSMOMobile) {
                this.stateBuilder.isBeingCharged(event.isBatteryOnCharge());
            }
            // stateBuilder is a field reused across pushes, so each update contains every value
            // set on it so far, not only those from this event.
            this.stateCallback.onUpdate(this.stateBuilder.build());
        }
    }

    @Override
    public void pairBatteries(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Reports COMMON_UNSUPPORTED through the completion callback; no pairing is attempted.
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(@NonNull LowVoltageBehavior lowVoltageBehavior, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageThreshold(@IntRange(from = 3600, to = 4000) int threshold, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageBehavior(@NonNull LowVoltageBehavior lowVoltageBehavior, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageThreshold(@IntRange(from = 3500, to = 3800) int threshold, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setNumberOfCells(@IntRange(from = 3, to = 12) int numberOfCells, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSelfDischargeInDays(@IntRange(from = 1, to = 10) int days, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Writes the same cache key that getSelfDischargeInDays reads. The 1..10 range is not
        // checked here, so the value goes to the cache as given, and success is reported as a null
        // error.
        DJISDKCache.getInstance().setValue(new ParamKey.ParamKeyBuilder().component("Battery").index(this.index).paramKey("SelfDischargeInDays").build(), days, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.dispatchResult(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.dispatchResult(callback, error);
            }
        });
    }
}
