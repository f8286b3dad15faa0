/*
 * Holds the listener interface CustomPacketManager calls for inbound raw packets and aircraft
 * availability changes.
 */
package com.fenvara.GroundStation.transmission;

public class CustomPacketManagerDelegate {

    private CustomPacketManagerDelegate() {
    }

    public interface OnRawPacketReceivedListener {
        void onRawPacketReceived(byte[] packet);
        void onAircraftChanged(boolean connected);
    }
}
