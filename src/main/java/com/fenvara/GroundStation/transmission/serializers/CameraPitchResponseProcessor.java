/*
 * Unpacks a camera pitch reply into one signed short for the callback, with result code 0 on
 * success and the error code with pitch 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraPitchResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraPitchCommandResultCallback mCallback;

    public CameraPitchResponseProcessor(FlinkCommandTransmitter.OnGetCameraPitchCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Read as signed so the pitch can go below zero; an unsigned read would turn -1 into
        // 65535.
        int pitch = ByteBufferUtils.getSignedShort(bb);
        mCallback.onGetCameraPitchCommandResult(0, pitch);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetCameraPitchCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
