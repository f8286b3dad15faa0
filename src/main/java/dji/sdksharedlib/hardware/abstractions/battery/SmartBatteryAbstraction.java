/*
 * Exposes one smart battery, chosen by batteryIndex, through getters and a setter bound to keys.
 * Values from the battery's dynamic and static data go through the DynamicInfoProvider and
 * StaticInfoProvider that initialize creates for this index. Both providers are null until then,
 * so initialize must run before those getters. Other values come from request objects, most of
 * them shared instances, which are configured with batteryIndex + 1 before each start, so battery
 * 0 is addressed as 1. Provider failures are converted with DJIError and request failures with
 * DJIBatteryError. A success without a response object becomes GET_SMART_BATTERY_INFO_FAILED.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.battery.WarningRecord;
import dji.common.error.DJIBatteryError;
import dji.common.error.DJIError;
import dji.log.DJILog;
import dji.log.DJILogHelper;
import dji.midware.callback.ResponseCallback;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataSmartBatteryGetBarCode;
import dji.midware.data.model.P3.DataSmartBatteryGetHistory;
import dji.midware.data.model.P3.DataSmartBatteryGetPushCellVoltage;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;
import dji.midware.data.model.P3.DataSmartBatteryGetSetSelfDischargeDays;
import dji.midware.data.model.P3.DataSmartBatteryGetStaticData;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.battery.info.DynamicDataCallback;
import dji.sdksharedlib.hardware.abstractions.battery.info.DynamicInfoProvider;
import dji.sdksharedlib.hardware.abstractions.battery.info.StaticDataCallback;
import dji.sdksharedlib.hardware.abstractions.battery.info.StaticInfoProvider;
import dji.sdksharedlib.store.StoreConfig;

import java.util.ArrayList;
import java.util.List;

public class SmartBatteryAbstraction extends BatteryAbstraction {
    public final String name = "DJISDKCacheSmartBatteryAbstraction";
    /**
     * Zero-based index of this battery. Direct requests add 1 to it, and the providers receive it
     * unchanged.
     */
    protected int batteryIndex = 0;
    /**
     * Supplies voltage, current, capacities, temperature and status. It is assigned in initialize
     * and null before that.
     */
    protected DynamicInfoProvider dynamicInfo;
    /**
     * Supplies life percentage and cycle count. It is assigned in initialize and null before that.
     */
    protected StaticInfoProvider staticInfo;

    @Override
    @GetterBinding(value = "SelfDischargeInDays")
    public void getSelfDischargeDays(final CameraCallbacks.Callback callback) {
        // Without a callback no request is sent, since the result would have nowhere to go.
        if (callback != null) {
            final DataSmartBatteryGetSetSelfDischargeDays dataSmartBatteryGetSetSelfDischargeDays = DataSmartBatteryGetSetSelfDischargeDays.getInstance();
            // setType(false) makes the shared instance a read, and the setter uses true. The day
            // count is read back from that same instance after the response.
            dataSmartBatteryGetSetSelfDischargeDays.setIndex(this.batteryIndex + 1).setType(false).start(new ResponseCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(dataSmartBatteryGetSetSelfDischargeDays.getDays()));
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onFails(DJIBatteryError.getDJIError(error));
                    }
                }
            });
        }
    }

    @Override
    @CameraParamAnnotation(value = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, final CameraCallbacks.Callback callback) {
        // The accepted range is 1 through 10 inclusive. Out-of-range values fail with
        // INVALID_PARAM before any request, and a null days throws on unboxing.
        if (days.intValue() < 1 || days.intValue() > 10) {
            if (callback != null) {
                callback.onFails(DJIBatteryError.getDJIError(ResultCode.INVALID_PARAM));
            }
            return;
        }
        // The write reuses the shared instance, switching it to type true and filling in the days
        // for battery batteryIndex + 1.
        DataSmartBatteryGetSetSelfDischargeDays.getInstance().setIndex(this.batteryIndex + 1).setType(true).setDays(days).start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIBatteryError.getDJIError(error));
                }
            }
        });
    }

    @Override
    public void getSerialNumber(final CameraCallbacks.Callback callback, final int sn) {
        // As with the other direct reads, nothing is sent when callback is null.
        if (callback != null) {
            DataSmartBatteryGetBarCode.getInstance().setIndex(this.batteryIndex + 1).start(new ResponseCallback() {
                @Override
                public void onSuccess(Object model) {
                    // The bar code is read from the shared instance after the response. Formatting
                    // applies only to a non-null, non-zero-length string with an sn other than 3;
                    // otherwise the value is passed on unchanged.
                    String queryValue = DataSmartBatteryGetBarCode.getInstance().getBarCode();
                    if (queryValue != null && queryValue.length() != 0 && sn != 3) {
                        queryValue = SmartBatteryAbstraction.this.formatSerialNumber(queryValue, sn);
                    }
                    if (callback != null) {
                        callback.onSuccess(queryValue);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    // The failure is logged with the zero-based batteryIndex before the mapped
                    // error is returned.
                    DJILog.d("DJISDKCacheSmartBatteryAbstraction", "M600 get serial number fail. index " + SmartBatteryAbstraction.this.batteryIndex);
                    if (callback != null) {
                        callback.onFails(DJIBatteryError.getDJIError(error));
                    }
                }
            });
        }
    }

    @Override
    public void initialize(String cacheName, int batteryIndex, StoreConfig storeConfig, CameraCallbacks.InitListener initListener) {
        super.initialize(cacheName, batteryIndex, storeConfig, initListener);
        // The index is stored and both providers are created only after the superclass has
        // initialized. M600BatteryAbstraction repeats these steps and adds its own settings.
        this.batteryIndex = batteryIndex;
        this.dynamicInfo = new DynamicInfoProvider(batteryIndex);
        this.staticInfo = new StaticInfoProvider(batteryIndex);
    }

    @GetterBinding(value = "LifetimeRemaining")
    public void getLifetimeRemaining(final CameraCallbacks.Callback callback) {
        this.staticInfo.getStaticData(new StaticDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetStaticData response) {
                if (response != null) {
                    // The life percentage from the static data is narrowed to int with a cast.
                    int queryValue = (int) response.getLifePercent();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
    }

    @GetterBinding(value = "NumberOfDischarges")
    public void getNumberOfDischarges(final CameraCallbacks.Callback callback) {
        this.staticInfo.getStaticData(new StaticDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetStaticData response) {
                if (response != null) {
                    // The cycle count from the static data is returned as the number of
                    // discharges.
                    int queryValue = response.getCycleTimes();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @GetterBinding(value = "FullChargeCapacity")
    public void getFullChargeCapacity(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    // Like the other dynamic-data getters, this asks the provider for the dynamic
                    // data and returns one field as an Integer with no unit conversion.
                    int queryValue = response.getFullCapacity();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @GetterBinding(value = "Current")
    public void getCurrent(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    int queryValue = response.getCurrent();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @GetterBinding(value = "ChargeRemaining")
    public void getChargeRemaining(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    // This is the remaining capacity as reported, not a percentage. The percentage
                    // comes from getRelativeCapacityPercentage in getChargeRemainingInPercent.
                    int queryValue = response.getRemainCapacity();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @Override
    @GetterBinding(value = "FirmwareVersion")
    public void getFirmwareVersion(final CameraCallbacks.Callback callback) {
        final DataCommonGetVersion version = new DataCommonGetVersion();
        // The version query is addressed by device type BATTERY only, not by batteryIndex.
        version.setDeviceType(DeviceType.BATTERY);
        version.start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                // The version string is produced by getFirmVer with "." passed as its argument.
                String ver = version.getFirmVer(".");
                if (callback != null) {
                    callback.onSuccess(ver);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIBatteryError.getDJIError(error));
                }
            }
        });
    }

    @Override
    protected boolean isSupported() {
        // Reports support without checking any hardware state.
        return true;
    }

    @Override
    @GetterBinding(value = "LatestWarningRecord")
    public void getLatestWarningRecord(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    if (callback != null) {
                        // The raw status value from the dynamic data is handed to the
                        // WarningRecord constructor as the latest record.
                        callback.onSuccess(new WarningRecord(response.getStatus()));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @Override
    @GetterBinding(value = "HistoricalWarningRecords")
    public void getHistoricalWarningRecords(final CameraCallbacks.Callback callback) {
        if (callback != null) {
            final DataSmartBatteryGetHistory historyRequest = DataSmartBatteryGetHistory.getInstance();
            historyRequest.setIndex(this.batteryIndex + 1).start(new ResponseCallback() {
                @Override
                public void onSuccess(Object model) {
                    // i starts at 1, so the loop begins with the second history entry.
                    int i = 1;
                    long[] history = historyRequest.getHistory();
                    DJILogHelper.getInstance().LOGD("DJISDKCacheSmartBatteryAbstraction", "history is null " + (history == null));
                    List<WarningRecord> result = new ArrayList();
                    if (history != null) {
                        DJILogHelper.getInstance().LOGD("DJISDKCacheSmartBatteryAbstraction", "history length " + history.length);
                    }
                    // A null or empty history fails. A one-entry history succeeds with an empty
                    // array, and {h0, h1, h2} yields records for h1 and h2.
                    if (history != null && history.length > 0) {
                        // The first history entry is skipped
                        while (i < history.length) {
                            result.add(new WarningRecord(history[i]));
                            i++;
                        }
                        WarningRecord[] result1 = (WarningRecord[]) result.toArray(new WarningRecord[result.size()]);
                        if (callback != null) {
                            callback.onSuccess(result1);
                        }
                    } else if (callback != null) {
                        callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onFails(DJIBatteryError.getDJIError(error));
                    }
                }
            });
        }
    }

    @Override
    @GetterBinding(value = "CellVoltages")
    public void getCellVoltages(final CameraCallbacks.Callback callback) {
        if (callback != null) {
            final DataSmartBatteryGetPushCellVoltage cellVoltage = DataSmartBatteryGetPushCellVoltage.getInstance();
            // The shared cell voltage instance is set to this battery's index and to
            // setRequestPush(false) before start.
            cellVoltage.setIndex(this.batteryIndex + 1).setRequestPush(false);
            cellVoltage.start(new ResponseCallback() {
                @Override
                public void onSuccess(Object model) {
                    int[] voltages = cellVoltage.getVoltages();
                    // A missing array is treated as empty, which ends in
                    // GET_SMART_BATTERY_INFO_FAILED below.
                    if (voltages == null) {
                        voltages = new int[0];
                    }
                    // The outer loop only checks that some voltage is nonzero, and the inner loop
                    // then returns the values before the first zero. So {3800, 3790, 0, 0} gives
                    // [3800, 3790], all zeros fail, and {0, 3800} gives an empty array.
                    for (int voltage : voltages) {
                        if (voltage != 0) {
                            // Collect voltages from the start up to the first zero entry
                            List<Integer> voltageList = new ArrayList();
                            for (int voltage1 : voltages) {
                                if (voltage1 == 0) {
                                    break;
                                }
                                voltageList.add(Integer.valueOf(voltage1));
                            }
                            callback.onSuccess(voltageList.toArray(new Integer[voltageList.size()]));
                            return;
                        }
                    }
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onFails(DJIBatteryError.getDJIError(error));
                    }
                }
            });
        }
    }

    @GetterBinding(value = "Voltage")
    public void getVoltage(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    // The voltage is returned as reported, with no scaling.
                    int queryValue = response.getVoltage();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @GetterBinding(value = "ChargeRemainingInPercent")
    public void getChargeRemainingInPercent(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    // The relative capacity percentage is returned as reported.
                    int queryValue = response.getRelativeCapacityPercentage();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }

    @GetterBinding(value = "Temperature")
    public void getTemperature(final CameraCallbacks.Callback callback) {
        this.dynamicInfo.getDynamicData(new DynamicDataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData response) {
                if (response != null) {
                    // The reading is divided by 10 and truncated toward zero, so 253 becomes 25
                    // and -25 becomes -2.
                    int queryValue = (int) (((float) response.getTemperature()) / 10.0f);
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(queryValue));
                    }
                } else if (callback != null) {
                    callback.onFails(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }
        });
    }
}
