/*
 * Pairs replies with requests by packet identifier, on top of a FlinkPacketTransmitter. Each
 * sendRequest stamps the next rolling id on the packet, stores a pending FlinkRequest under that
 * id, and sends it. Incoming packets that pass the master/slave address filter either complete the
 * matching pending request or are offered to the broadcast listener. Any aircraft availability
 * change aborts every pending request. setPacketTransmitter must be called first; until then
 * sendRequest does nothing.
 */
package com.fenvara.GroundStation.transmission;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlinkRequestTransmitter implements FlinkPacketTransmitter.OnPacketReceivedListener{

    public interface OnPacketReceivedListener{
        void onResponseReceived(FlinkPacket packet);
        void onAbort();
    }

    /**
     * Request ids wrap before reaching 255, so this value is never given to a request.
     */
    private static final int BROADCAST_IDENTIFIER = 255;
    private static final int MAX_ROLLING_ID = 254;

    private int mCurrentRequestId;
    private Map<Integer, FlinkRequest> mPendingRequests;
    private FlinkPacketTransmitter mPacketTransmitter;
    private OnPacketReceivedListener mGenericListener;

    public final static int FILTER_MASTER = 0;
    public final static int FILTER_SLAVE = 1;

    private boolean mIsMasterAddress = true;

    public FlinkRequestTransmitter(){
        mPendingRequests = new HashMap<>();
    }

    private int getNextRequestId(){
        int rid = mCurrentRequestId;
        // Ids run 0 to 254: from 254, (254 + 1) % 255 gives 0. After 255 requests the ids repeat,
        // and the put in sendRequest replaces any entry still pending under that id.
        mCurrentRequestId = (mCurrentRequestId + 1) % (MAX_ROLLING_ID + 1);
        return rid;
    }

    public void sendRequest(FlinkPacket packet, OnPacketReceivedListener listener){
        if(mPacketTransmitter != null){
            FlinkRequest request = new FlinkRequest();
            int id = getNextRequestId();
            request.setResponseListener(listener);
            request.setRequestId(id);
            // The caller's packet object is changed here; its identifier is overwritten.
            packet.setIdentifier(id);
            request.setRequestPacket(packet);
            // Stored before sending, so a reply delivered during sendPacket can still be found.
            mPendingRequests.put(id, request);
            mPacketTransmitter.sendPacket(packet);
        }
    }

    public void processIncomingPacket(FlinkPacket packet){
        FlinkRequest request = mPendingRequests.get(packet.getIdentifier());
        // Discard packets from other addresses
        if(mIsMasterAddress && !packet.isAboutMaster() || !mIsMasterAddress && !packet.isAboutSlave()){
            return;
        }
        // A packet counts as a reply only if it has a non-broadcast id, an action other than 5,
        // and a pending request. For example, id 7 with action 5 goes to checkGenericPacket, which
        // drops it because the id is not 255, and request 7 stays pending.
        if(packet.getIdentifier() != BROADCAST_IDENTIFIER && packet.getAction() != 5 && request != null){
            request.setResponsePacket(packet);
            if(request.getResponseListener() != null)
                request.getResponseListener().onResponseReceived(packet);
            mPendingRequests.remove(request.getRequestId());
        }else{
            // Generic message: pass to be processed by a broadcast dispatcher
            checkGenericPacket(packet);
        }
    }

    /**
     * Only packets with the broadcast id and action 5 reach the broadcast listener; anything else
     * passed here is discarded.
     */
    private void checkGenericPacket(FlinkPacket packet){
        if(packet.getIdentifier() == BROADCAST_IDENTIFIER
                && packet.getAction() == 5
                && mGenericListener != null){
            mGenericListener.onResponseReceived(packet);
        }
    }

    /**
     * Each pending listener gets onAbort before the map is cleared; a listener calling sendRequest
     * from onAbort would change the HashMap during iteration and cause
     * ConcurrentModificationException.
     */
    private void abortRequests(){
        Iterator it = mPendingRequests.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry pair = (Map.Entry)it.next();
            FlinkRequest request = (FlinkRequest)pair.getValue();
            if(request != null && request.getResponseListener() != null){
                request.getResponseListener().onAbort();
            }
        }
        mPendingRequests.clear();
    }

    public void setIncomingAddressFilter(int addressFilter){
        // Any value other than FILTER_MASTER selects slave filtering.
        mIsMasterAddress = addressFilter == FILTER_MASTER;
    }

    public OnPacketReceivedListener getBroadcastPacketListener(){
        return mGenericListener;
    }

    public void setBroadcastPacketListener(OnPacketReceivedListener broadcastPacketListener){
        mGenericListener = broadcastPacketListener;
    }

    /**
     * Registers this object as the packet listener, after unregistering from any previous
     * transmitter.
     */
    public void setPacketTransmitter(FlinkPacketTransmitter packetTransmitter){
        if(mPacketTransmitter != null){
            mPacketTransmitter.removeOnPacketReceivedListener(this);
        }
        mPacketTransmitter = packetTransmitter;
        if(mPacketTransmitter != null){
            mPacketTransmitter.addOnPacketReceivedListener(this);
        }
    }

    @Override
    public void onPacketReceived(FlinkPacket packet) {
        processIncomingPacket(packet);
    }

    @Override
    public void onUnidentifiablePacketReceived(byte[] rawPacket) {

    }

    @Override
    public void onAircraftChanged(boolean isAvailable) {
        // Gaining and losing the aircraft both abort, since availability is not checked.
        abortRequests();
    }
}
