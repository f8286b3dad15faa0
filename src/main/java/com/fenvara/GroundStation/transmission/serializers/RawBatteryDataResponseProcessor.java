/*
 * Decodes the raw battery reply as two getUnsignedShort values, stored in millivolts and then
 * milliamps, and passes them to the callback with status 0. An error response passes the error
 * code with both values 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getRawBatteryData command result coming from the Elios
 */
public class RawBatteryDataResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetRawBatteryDataCommandResultCallback mCallback;

    public RawBatteryDataResponseProcessor(FlinkCommandTransmitter.OnGetRawBatteryDataCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        // The voltage field comes first in the reply, so it is read before the current field.
        int millivolts = ByteBufferUtils.getUnsignedShort(bb);
        int milliamps = ByteBufferUtils.getUnsignedShort(bb);

        mCallback.onGetRawBatteryDataCommandResult(0, millivolts, milliamps);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetRawBatteryDataCommandResult(errorCode, 0, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
