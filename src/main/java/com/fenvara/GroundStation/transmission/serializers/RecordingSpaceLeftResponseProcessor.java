/*
 * Decodes the recording space reply into six fields. The camera card comes first: remaining video
 * time as getUnsignedShort, then remaining and total space as getUnsignedInt longs. The log card
 * follows in the same three-field pattern. The callback gets all six with status 0, or the error
 * code with all six 0 on failure. The protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getRecordingSpaceLeftCommand command result coming from the Elios
 */
public class RecordingSpaceLeftResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetRecordingSpaceLeftCommandResultCallback mCallback;

    public RecordingSpaceLeftResponseProcessor(FlinkCommandTransmitter.OnGetRecordingSpaceLeftCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        // The reads mix 2-byte and 4-byte helpers, so moving any one of them shifts every later
        // field.
        int remainingVideoTime = ByteBufferUtils.getUnsignedShort(bb);
        long remainingCameraSDSpace = ByteBufferUtils.getUnsignedInt(bb);
        long totalCameraSDSpace = ByteBufferUtils.getUnsignedInt(bb);
        int remainingLogTime = ByteBufferUtils.getUnsignedShort(bb);
        long remainingLogSDSpace = ByteBufferUtils.getUnsignedInt(bb);
        long totalLogSDSpace = ByteBufferUtils.getUnsignedInt(bb);

        mCallback.onGetRecordingSpaceLeftCommandResult(0, remainingVideoTime, remainingCameraSDSpace, totalCameraSDSpace, remainingLogTime, remainingLogSDSpace, totalLogSDSpace);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetRecordingSpaceLeftCommandResult(errorCode, 0, 0, 0, 0, 0, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
