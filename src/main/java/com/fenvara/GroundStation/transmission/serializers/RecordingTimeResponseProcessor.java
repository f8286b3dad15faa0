/*
 * Reads the recording time reply as one getUnsignedShort value and passes it to the callback with
 * status 0. An error response calls the same callback with the error code and 0 as the time, so a
 * time of 0 is only meaningful when the status is 0. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getRecordingTime command result coming from the Elios
 */
public class RecordingTimeResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetRecordingTimeCommandResultCallback mCallback;

    public RecordingTimeResponseProcessor(FlinkCommandTransmitter.OnGetRecordingTimeCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int recordingTime = ByteBufferUtils.getUnsignedShort(bb);
        mCallback.onGetRecordingTimeCommandResult(0, recordingTime);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetRecordingTimeCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
