/*
 * Holds one outstanding request: the packet sent, its reply once one arrives, the callback waiting
 * for that reply, and the rolling id that pairs them. FlinkRequestTransmitter fills it in when
 * sending and finds it again by id when a matching packet comes in.
 */
package com.fenvara.GroundStation.transmission;

public class FlinkRequest {

    private FlinkPacket mRequestPacket;
    private FlinkPacket mResponsePacket;
    private FlinkRequestTransmitter.OnPacketReceivedListener mResponseListener;
    /**
     * Same value as the identifier stamped on the request packet, in the range 0 to 254.
     */
    private int mRequestId;

    public FlinkRequest(){

    }

    public FlinkPacket getRequestPacket() {
        return mRequestPacket;
    }

    public void setRequestPacket(FlinkPacket requestPacket) {
        this.mRequestPacket = requestPacket;
    }

    public FlinkPacket getResponsePacket() {
        return mResponsePacket;
    }

    public void setResponsePacket(FlinkPacket responsePacket) {
        this.mResponsePacket = responsePacket;
    }

    public FlinkRequestTransmitter.OnPacketReceivedListener getResponseListener() {
        return mResponseListener;
    }

    public void setResponseListener(FlinkRequestTransmitter.OnPacketReceivedListener responseListener) {
        this.mResponseListener = responseListener;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        this.mRequestId = requestId;
    }
}
