/*
 * Turns the raw byte traffic of a CustomPacketManager into decoded FlinkPacket objects and back.
 * Outgoing packets are encoded and handed to the manager, but only when a manager is set and it
 * reports an aircraft available; otherwise they are dropped without any error. Incoming bytes
 * arrive through one inner listener, are decoded, and are fanned out to every registered
 * OnPacketReceivedListener. Bytes that fail to decode go to the unidentifiable-packet callback
 * instead, and aircraft availability changes are passed through. Nothing flows in either direction
 * until setCustomPacketManager has been called.
 */
package com.fenvara.GroundStation.transmission;

import java.util.ArrayList;
import java.util.List;

public class FlinkPacketTransmitter {

    public interface OnPacketReceivedListener{
        void onPacketReceived(FlinkPacket packet);
        void onUnidentifiablePacketReceived(byte[] rawPacket);
        void onAircraftChanged(boolean isAvailable);
    }

    private CustomPacketManager mCustomPacketManager;
    /**
     * This one instance is both registered and later removed in setCustomPacketManager, so it must
     * stay the same object for removal to work.
     */
    private CustomPacketManagerDelegate.OnRawPacketReceivedListener mCustomPacketListener = new CustomPacketManagerDelegate.OnRawPacketReceivedListener() {
        @Override
        public void onRawPacketReceived(final byte[] packet) {
            FlinkPacket flinkPacket;
            try {
                // The codec signals an undecodable packet with IllegalArgumentException; any other
                // exception is not caught here and goes back to the manager's caller.
                flinkPacket = FlinkPacketCodec.decodeBytes(packet);
                triggerPacketReceivedListeners(flinkPacket);
            } catch (IllegalArgumentException e) {
                // Incompatible packet
                triggerUniditentifiablePacketReceivedListeners(packet);
            }
        }

        @Override
        public void onAircraftChanged(boolean isAvailable) {
            for (OnPacketReceivedListener listener : mPacketReceivedListeners) {
                listener.onAircraftChanged(isAvailable);
            }
        }
    };

    /**
     * Kept free of duplicates by addOnPacketReceivedListener; a listener that adds or removes
     * listeners while being notified makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    private List<OnPacketReceivedListener> mPacketReceivedListeners;

    public FlinkPacketTransmitter(){
        mPacketReceivedListeners = new ArrayList<>();
    }

    /**
     * Detaches from the old manager before attaching to the new one, so packets are never
     * delivered twice; passing null disconnects the transmitter.
     */
    public void setCustomPacketManager(CustomPacketManager customPacketManager){
        if(mCustomPacketManager != null){
            mCustomPacketManager.removeOnRawPacketReceivedListener(mCustomPacketListener);
        }
        mCustomPacketManager = customPacketManager;
        if(mCustomPacketManager != null){
            mCustomPacketManager.addOnRawPacketReceivedListener(mCustomPacketListener);
        }
    }

    public void sendPacket(FlinkPacket packet){
        if(mCustomPacketManager != null){
            // Encoding runs even when no aircraft is available, in which case the bytes are
            // discarded.
            byte[] rawPacket = FlinkPacketCodec.encodeBytes(packet);
            if(mCustomPacketManager.isAircraftAvailable()){
                mCustomPacketManager.sendRawPacket(rawPacket);
            }
        }
    }

    public void addOnPacketReceivedListener(OnPacketReceivedListener listener){
        // The duplicate check uses equals, so the same listener registered twice is notified once.
        if(!mPacketReceivedListeners.contains(listener)){
            mPacketReceivedListeners.add(listener);
        }
    }

    public void removeOnPacketReceivedListener(OnPacketReceivedListener listener){
        mPacketReceivedListeners.remove(listener);
    }

    private void triggerPacketReceivedListeners(FlinkPacket packet){
        for (OnPacketReceivedListener listener : mPacketReceivedListeners) {
            listener.onPacketReceived(packet);
        }
    }

    private void triggerUniditentifiablePacketReceivedListeners(byte[] rawPacket){
        for (OnPacketReceivedListener listener : mPacketReceivedListeners) {
            listener.onUnidentifiablePacketReceived(rawPacket);
        }
    }
}
