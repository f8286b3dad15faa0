/*
 * Decodes the flight time reply into two getUnsignedShort values, time since battery change and
 * then time since takeoff, and passes them to the callback with status 0. On an error response the
 * status carries the error code and both times are 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getFlightTime command result coming from the Flynovic
 */
public class FlightTimeResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetFlightTimeCommandResultCallback mCallback;

    public FlightTimeResponseProcessor(FlinkCommandTransmitter.OnGetFlightTimeCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        // This read must stay before the takeoff read because each call consumes the next field
        // from the buffer.
        int timeSinceBatteryChange = ByteBufferUtils.getUnsignedShort(bb);
        int timeSinceTakeoff = ByteBufferUtils.getUnsignedShort(bb);

        mCallback.onGetFlightTimeCommandResult(0, timeSinceBatteryChange, timeSinceTakeoff);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetFlightTimeCommandResult(errorCode, 0, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
