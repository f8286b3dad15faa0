/*
 * Passes each integer signal quality value to every registered callback, in registration order.
 * The value is not stored, so a callback registered later waits for the next update.
 */
package com.fenvara.GroundStation.utils.listeners;

import dji.common.airlink.SignalQualityCallback;

import java.util.ArrayList;
import java.util.List;

public class CompositeSignalQualityCallback implements SignalQualityCallback {
    private List<SignalQualityCallback> registeredListeners = new ArrayList<>();

    public CompositeSignalQualityCallback() {}
    public void registerCallback(SignalQualityCallback callback) {
        // The contains check uses equals, so a callback added twice stays in the list once.
        if(!registeredListeners.contains(callback)) {
            this.registeredListeners.add(callback);
        }
    }
    public void unregisterCallback(SignalQualityCallback callback) {
        this.registeredListeners.remove(callback);
    }

    @Override
    public void onUpdate(int quality) {
        for(SignalQualityCallback callback : registeredListeners) {
            // Iterates the live list; callbacks must not register or unregister during this loop.
            callback.onUpdate(quality);
        }
    }
}
