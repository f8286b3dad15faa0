/*
 * Unpacks a camera mode reply into a single unsigned byte for the callback, using result code 0 on
 * success and the error code with mode 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraModeResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraModeCommandResultCallback mCallback;

    public CameraModeResponseProcessor(FlinkCommandTransmitter.OnGetCameraModeCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // The unsigned read gives a mode from 0 to 255, so byte 0x80 arrives as 128, not -128.
        int cameraMode = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetCameraModeCommandResult(0, cameraMode);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetCameraModeCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
