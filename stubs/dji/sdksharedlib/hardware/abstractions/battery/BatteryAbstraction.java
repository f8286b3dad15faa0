// Stand-in for the vendor SDK's missing BatteryAbstraction: the base of the battery abstractions.
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.metadata.CacheKey;
import dji.sdksharedlib.store.StoreConfig;

/**
 * Serves the keys of one battery ("Battery" component, its index the battery's). Initialization
 * runs through initialize, and ending through release. A battery abstraction publishes
 * "isSmartBattery" (isSupported) when it starts. The bound getters and setters here fail with
 * COMMON_UNSUPPORTED; the battery kinds that can answer them override them.
 */
public class BatteryAbstraction extends CameraCallbacks {
    /**
     * How many batteries the product has, and whether it has several; set by the kinds that
     * serve a product with several batteries.
     */
    protected int batteryCount = 1;
    protected boolean multipleBatteries = false;

    @Override
    public void onInitialize(String component, int index, StoreConfig store, CameraCallbacks.InitListener callback) {
        initialize(component, index, store, callback);
    }

    public void initialize(String component, int index, StoreConfig store, CameraCallbacks.InitListener callback) {
        super.onInitialize(component, index, store, callback);
        notifyValueChangeByName(Boolean.valueOf(isSupported()), "isSmartBattery");
    }

    @Override
    protected void registerEventClasses() {
        registerKeys(CacheKey.class, getClass());
    }

    @Override
    public void destroy() {
        release();
    }

    /**
     * Ends the abstraction (CameraCallbacks.destroy).
     */
    public void release() {
        super.destroy();
    }

    /**
     * Whether this battery is a smart battery, answering the smart-battery keys.
     */
    protected boolean isSupported() {
        return false;
    }

    /**
     * Reads the serial number, formatted by format code 0.
     */
    @GetterBinding(value = "SerialNumber")
    public void getSerialNumber(CameraCallbacks.Callback callback) {
        getSerialNumber(callback, 0);
    }

    /**
     * Reads the serial number and formats it by the format code (formatSerialNumber).
     */
    protected void getSerialNumber(CameraCallbacks.Callback callback, int format) {
        unsupported(callback);
    }

    @GetterBinding(value = "SelfDischargeInDays")
    public void getSelfDischargeDays(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    @CameraParamAnnotation(value = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    @GetterBinding(value = "FirmwareVersion")
    public void getFirmwareVersion(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    @GetterBinding(value = "LatestWarningRecord")
    public void getLatestWarningRecord(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    @GetterBinding(value = "HistoricalWarningRecords")
    public void getHistoricalWarningRecords(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    @GetterBinding(value = "CellVoltages")
    public void getCellVoltages(CameraCallbacks.Callback callback) {
        unsupported(callback);
    }

    private static void unsupported(CameraCallbacks.Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
