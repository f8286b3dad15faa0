/*
 * Passes each antenna RSSI update it receives to every registered callback, in registration order.
 * One instance can therefore be handed to the link while several listeners share its updates. No
 * update is stored, so a listener registered later sees only later updates.
 */
package com.fenvara.GroundStation.utils.listeners;

import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.sdk.airlink.LightbridgeLink;

import java.util.ArrayList;
import java.util.List;

public class CompositeAircraftAntennaRSSICallback implements LightbridgeLink.AntennaRSSICallback {
    private List<LightbridgeLink.AntennaRSSICallback> registeredListeners = new ArrayList<>();

    public CompositeAircraftAntennaRSSICallback() {}

    public void registerCallback(LightbridgeLink.AntennaRSSICallback callback) {
        // A callback already in the list, compared by equals, is not added again, so it gets each
        // update once.
        if(!registeredListeners.contains(callback)) {
            this.registeredListeners.add(callback);
        }
    }
    public void unregisterCallback(LightbridgeLink.AntennaRSSICallback callback) {
        this.registeredListeners.remove(callback);
    }

    @Override
    public void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI) {
        // The loop walks the live list, so registering or unregistering from inside a callback
        // here makes the ArrayList iterator throw ConcurrentModificationException.
        for(LightbridgeLink.AntennaRSSICallback callback : registeredListeners) {
            callback.onUpdate(lightbridgeAntennaRSSI);
        }
    }
}
