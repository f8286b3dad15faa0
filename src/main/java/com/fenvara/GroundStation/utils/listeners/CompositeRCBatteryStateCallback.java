/*
 * Relays remote-controller charge updates to the registered callbacks and caches the latest one. A
 * callback that registers after updates have started is called at once with the last known value.
 * Without this it would wait for the next update.
 */
package com.fenvara.GroundStation.utils.listeners;

import android.support.annotation.NonNull;

import dji.common.remotecontroller.ChargeRemaining;

import java.util.ArrayList;
import java.util.List;

public class CompositeRCBatteryStateCallback implements ChargeRemaining.Callback {
    private List<ChargeRemaining.Callback> registeredListeners = new ArrayList<>();
    /**
     * Holds the latest update received; it stays null until the first onUpdate.
     */
    private ChargeRemaining mPreviousBatteryInfo;

    public CompositeRCBatteryStateCallback() {}

    public void registerCallback(ChargeRemaining.Callback callback) {
        if(callback != null) {
            // A duplicate is not added again, but the cached value is still replayed to it on
            // every register call.
            if(!registeredListeners.contains(callback)) {
                this.registeredListeners.add(callback);
            }
            if(mPreviousBatteryInfo != null) {
                callback.onUpdate(mPreviousBatteryInfo);
            }
        }
    }
    public void unregisterCallback(ChargeRemaining.Callback callback) {
        this.registeredListeners.remove(callback);
    }

    @Override
    public void onUpdate(@NonNull ChargeRemaining chargeRemaining) {
        // The value is cached before the fan-out, so any later registration receives this update.
        mPreviousBatteryInfo = chargeRemaining;
        for(ChargeRemaining.Callback callback : registeredListeners) {
            if(callback != null) {
                callback.onUpdate(chargeRemaining);
            }
        }
    }

}
