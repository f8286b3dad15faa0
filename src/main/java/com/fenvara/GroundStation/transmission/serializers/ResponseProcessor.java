package com.fenvara.GroundStation.transmission.serializers;

import java.nio.ByteBuffer;

/**
 * This interface describes methods to unpack received responses for a given getXXX command
 */
public interface ResponseProcessor {

    /**
     * Reads a successful payload from the buffer's current position; frameLength is the payload
     * size as passed in.
     */
    void unpackResponse(ByteBuffer bb, int frameLength);
    /**
     * Called instead of unpackResponse when the command fails, with a nonzero code.
     */
    void onErrorResponse(int errorCode);
    /**
     * Lets a processor pick its layout by protocol version, and must be called before unpacking.
     */
    void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision);

}
