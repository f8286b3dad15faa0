/*
 * Adds a ±140 yaw adjustment range on top of the monitor setup. While started, it listens on the
 * event bus for gimbal abnormal-status pushes and republishes three values from each: whether the
 * mobile device is mounted, the balance state and motor overload. start registers the listener and
 * republishes the latest snapshot, and stopMonitoring unregisters it.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.gimbal.BalanceState;
import dji.common.gimbal.CapabilityKey;
import dji.midware.data.model.P3.DataGimbalGetPushAbnormalStatus;
import dji.sdksharedlib.hardware.abstractions.HardwareAbstraction;
import dji.sdksharedlib.store.CacheStore;
import dji.thirdparty.eventbus.EventBus;

public class GimbalAbnormalStatus extends GimbalMonitor {
    @Override
    public void initialize() {
        super.initialize();
        setRange(CapabilityKey.ADJUST_YAW, -140, 140);
    }

    @Override
    public void start(String str, int i, CacheStore cacheStore, HardwareAbstraction.Listener listener) {
        super.start(str, i, cacheStore, listener);
        // The isRegistered check keeps a repeated start from registering this object a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after registration, so subscribers get values without waiting for the next push.
        refreshAbnormalStatus();
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    public void stopMonitoring() {
        super.stopMonitoring();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Publishes the most recently pushed abnormal status right away.
    protected void refreshAbnormalStatus() {
        onEventBackgroundThread(DataGimbalGetPushAbnormalStatus.getInstance());
    }

    /**
     * Runs for each abnormal-status push while this object is registered, and also directly from
     * refreshAbnormalStatus.
     */
    public void onEventBackgroundThread(DataGimbalGetPushAbnormalStatus dataGimbalGetPushAbnormalStatus) {
        // Mounting is the negation of the phone-out flag: isPhoneOutGimbal true publishes false.
        publish(Boolean.valueOf(!dataGimbalGetPushAbnormalStatus.isPhoneOutGimbal()), "isMobileDeviceMounted");
        // The gravity value is used as the BalanceState ordinal, so 1 selects values()[1].
        publish(BalanceState.values()[dataGimbalGetPushAbnormalStatus.getGimbalGravity()], "BalanceState");
        publish(Boolean.valueOf(dataGimbalGetPushAbnormalStatus.isMotorProtected()), "IsMotorOverloaded");
    }
}
