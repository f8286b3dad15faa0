/*
 * Decodes the flight statistics reply into four getUnsignedInt values held as longs, in this
 * order: total flight time, flight time since last service, arming count and collision count. The
 * callback receives them with status 0. On failure it receives the error code with all four values
 * set to 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getFlightStats command result coming from the Elios
 */
public class FlightStatsResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetFlightStatsCommandResultCallback mCallback;

    public FlightStatsResponseProcessor(FlinkCommandTransmitter.OnGetFlightStatsCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        // Each read advances the buffer, so these lines must follow the wire order; swapping two
        // of them swaps the values the callback receives.
        long total_flight_time = ByteBufferUtils.getUnsignedInt(bb);
        long last_service_flight_time = ByteBufferUtils.getUnsignedInt(bb);
        long total_armings_count = ByteBufferUtils.getUnsignedInt(bb);
        long total_collisions_count = ByteBufferUtils.getUnsignedInt(bb);

        mCallback.onGetFlightStatsCommandResult(0, total_flight_time, last_service_flight_time, total_armings_count, total_collisions_count);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetFlightStatsCommandResult(errorCode, 0, 0, 0, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
