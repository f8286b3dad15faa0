/*
 * Forwards each remote-controller hardware state update to all registered callbacks, in
 * registration order, without keeping any state.
 */
package com.fenvara.GroundStation.utils.listeners;

import android.support.annotation.NonNull;

import dji.common.remotecontroller.HardwareState;

import java.util.ArrayList;
import java.util.List;

public class CompositeRCHardwareStateCallback implements HardwareState.HardwareStateCallback {
    private List<HardwareState.HardwareStateCallback> registeredListeners = new ArrayList<>();

    public CompositeRCHardwareStateCallback() {}

    public void registerCallback(HardwareState.HardwareStateCallback callback) {
        // There is no duplicate check here: registering the same callback twice delivers each
        // update twice, and each unregister call removes one occurrence.
        this.registeredListeners.add(callback);
    }
    public void unregisterCallback(HardwareState.HardwareStateCallback callback) {
        this.registeredListeners.remove(callback);
    }

    @Override
    public void onUpdate(@NonNull HardwareState hardwareState) {
        // Iterates the live list, so a callback must not register or unregister during this loop.
        for(HardwareState.HardwareStateCallback callback : registeredListeners) {
            callback.onUpdate(hardwareState);
        }
    }

}
