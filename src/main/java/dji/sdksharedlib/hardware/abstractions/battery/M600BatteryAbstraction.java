/*
 * Configures a smart battery abstraction for a multi-battery setup of six. Initialization records
 * the index, sets the battery count to 6, flags multiple batteries, and creates dynamic and static
 * info providers bound to that index.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.battery.info.DynamicInfoProvider;
import dji.sdksharedlib.hardware.abstractions.battery.info.StaticInfoProvider;
import dji.sdksharedlib.store.StoreConfig;

public class M600BatteryAbstraction extends SmartBatteryAbstraction {
    private static String cacheName = "DJISDKCacheM600BatteryAbstraction";

    @Override
    public void initialize(String cacheName, int batteryIndex, StoreConfig storeConfig, CameraCallbacks.InitListener initListener) {
        super.initialize(cacheName, batteryIndex, storeConfig, initListener);
        // These assignments run after the superclass initialize, so the values set here are the
        // ones left in place.
        this.batteryIndex = batteryIndex;
        batteryCount = 6;
        multipleBatteries = true;
        this.dynamicInfo = new DynamicInfoProvider(batteryIndex);
        this.staticInfo = new StaticInfoProvider(batteryIndex);
    }
}
