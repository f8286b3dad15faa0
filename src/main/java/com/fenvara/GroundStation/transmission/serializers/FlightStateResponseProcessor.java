/*
 * Decodes the flight state reply as one getUnsignedByte value and passes it to the callback with
 * status 0. Error responses use the same callback with the error code and 0 in place of the state,
 * so a state of 0 only counts when the status is also 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getFlightState command result coming from the Flynovic
 */
public class FlightStateResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetFlightStateCommandResultCallback mCallback;

    public FlightStateResponseProcessor(FlinkCommandTransmitter.OnGetFlightStateCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int flightState = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetFlightStateCommandResult(0, flightState);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetFlightStateCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
