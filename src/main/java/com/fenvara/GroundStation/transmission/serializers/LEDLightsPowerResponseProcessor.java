/*
 * Reads the LED lights power reply as one getUnsignedByte value and passes it to the callback with
 * status 0. An error response calls the same callback with the error code and 0 as the power, so
 * the power is only meaningful when the status is 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getLEDExtraLightsPower command result coming from the Elios
 */
public class LEDLightsPowerResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetLEDLightsPowerCommandResultCallback mCallback;

    public LEDLightsPowerResponseProcessor(FlinkCommandTransmitter.OnGetLEDLightsPowerCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int lightsPower = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetLEDLightsPowerCommandResult(0, lightsPower);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetLEDLightsPowerCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
