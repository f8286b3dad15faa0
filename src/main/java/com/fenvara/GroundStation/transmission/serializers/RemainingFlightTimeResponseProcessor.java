/*
 * Reads the remaining flight time reply as one getUnsignedShort value, stored in percent, and
 * passes it to the callback with status 0. An error response calls the same callback with the
 * error code and 0 as the value, so 0 only counts when the status is also 0. The protocol version
 * is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getRemainingFlightTime command result coming from the Flynovic
 */
public class RemainingFlightTimeResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetRemainingFlightTimeCommandResultCallback mCallback;

    public RemainingFlightTimeResponseProcessor(FlinkCommandTransmitter.OnGetRemainingFlightTimeCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int percent = ByteBufferUtils.getUnsignedShort(bb);
        mCallback.onGetRemainingFlightTimeCommandResult(0, percent);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetRemainingFlightTimeCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
