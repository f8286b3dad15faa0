/*
 * Adds pitch limits to the smooth-track settings after the superclass setup: adjustment from -90
 * to 30, controller speed coefficient from 0 to 100 and smoothing factor from 0 to 30.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.gimbal.CapabilityKey;
import dji.sdksharedlib.hardware.abstractions.HardwareAbstraction;
import dji.sdksharedlib.store.CacheStore;

public class GimbalPitchLimits extends GimbalSmoothTrackSettings {
    @Override
    public void initialize() {
        super.initialize();
        setRange(CapabilityKey.ADJUST_PITCH, -90, 30);
        setRange(CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT, 0, 100);
        setRange(CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR, 0, 30);
    }

    @Override
    public void start(String str, int i, CacheStore cacheStore, HardwareAbstraction.Listener listener) {
        // initialize is called before the base start so these ranges are in place when it runs.
        // The call dispatches to a subclass override when one exists.
        initialize();
        super.start(str, i, cacheStore, listener);
    }

    @Override
    protected void reset() {
        super.reset();
    }
}
