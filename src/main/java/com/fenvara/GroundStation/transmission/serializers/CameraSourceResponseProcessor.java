/*
 * Unpacks a camera source reply into one unsigned byte for the callback, with result code 0 on
 * success and the error code with source 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraSourceResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraSourceCommandResultCallback mCallback;

    public CameraSourceResponseProcessor(FlinkCommandTransmitter.OnGetCameraSourceCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        int source = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetCameraSourceCommandResult(0, source);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        // Source 0 here is no reading, so listeners should check the error code before using it.
        mCallback.onGetCameraSourceCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
