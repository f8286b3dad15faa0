/*
 * Unpacks a white balance mode reply into one unsigned byte for the callback, with result code 0
 * on success, or the error code with mode 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraWhiteBalanceModeResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraWhiteBalanceModeCommandResultCallback mCallback;

    public CameraWhiteBalanceModeResponseProcessor(FlinkCommandTransmitter.OnGetCameraWhiteBalanceModeCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Read as unsigned, so the mode is in 0 to 255 and a high byte never turns negative.
        int whiteBalanceMode = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetCameraWhiteBalanceModeCommandResult(0, whiteBalanceMode);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetCameraWhiteBalanceModeCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol dependent data
    }
}
