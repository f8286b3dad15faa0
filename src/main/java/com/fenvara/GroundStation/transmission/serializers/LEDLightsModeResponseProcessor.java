/*
 * Reads the LED lights mode reply as one getUnsignedByte value and passes it to the callback with
 * status 0. An error response calls the same callback with the error code and 0 as the mode, so
 * the mode is only meaningful when the status is 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getLEDExtraLightsMode command result coming from the Elios
 */
public class LEDLightsModeResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetLEDLightsModeCommandResultCallback mCallback;

    public LEDLightsModeResponseProcessor(FlinkCommandTransmitter.OnGetLEDLightsModeCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int lightsMode = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetLEDLightsModeCommandResult(0, lightsMode);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetLEDLightsModeCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
