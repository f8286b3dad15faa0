/*
 * Unpacks the reply to the errors query into an int array and hands it to the callback given at
 * construction, with status 0. An error response reaches the same callback with its error code and
 * a null array instead. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getErrors command result coming from the Elios
 */
public class ErrorsResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetErrorsCommandResultCallback mCallback;

    public ErrorsResponseProcessor(FlinkCommandTransmitter.OnGetErrorsCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        // The array holds frameLength - 1 entries, one getUnsignedByte read each; a frameLength of
        // 1 gives an empty array and 0 throws NegativeArraySizeException.
        int[] errors = new int[frameLength - 1];

        for(int i = 0; i < frameLength - 1; i++) {

            errors[i] = ByteBufferUtils.getUnsignedByte(bb);

        }

        mCallback.onGetErrorsCommandResult(0, errors);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetErrorsCommandResult(errorCode, null);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
