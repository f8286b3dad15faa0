/*
 * Reads the recording status reply as one getUnsignedByte value and passes it to the callback with
 * status 0. An error response calls the same callback with the error code and 0 as the status, so
 * a 0 status value only counts when the result code is also 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getRecordingStatus command result coming from the Elios
 */
public class RecordingStatusResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetRecordingStatusCommandResultCallback mCallback;

    public RecordingStatusResponseProcessor(FlinkCommandTransmitter.OnGetRecordingStatusCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int status = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetRecordingStatusCommandResult(0, status);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetRecordingStatusCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
