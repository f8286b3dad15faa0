/*
 * Decodes the LED lights status report as two getUnsignedByte values, mode first and power second,
 * and passes both to the callback with status 0. An error response passes the error code with mode
 * and power both 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getLEDExtraLightsStatusReport command result coming from the Elios
 */
public class LEDLightsStatusReportResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetLEDLightsStatusReportCommandResultCallback mCallback;

    public LEDLightsStatusReportResponseProcessor(FlinkCommandTransmitter.OnGetLEDLightsStatusReportCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        // Mode must be read before power to match the order the reply carries them.
        int mode = ByteBufferUtils.getUnsignedByte(bb);
        int power = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetLEDLightsStatusReportCommandResult(0, mode, power);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetLEDLightsStatusReportCommandResult(errorCode, 0, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
