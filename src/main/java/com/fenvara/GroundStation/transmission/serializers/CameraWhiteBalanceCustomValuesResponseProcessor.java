/*
 * Unpacks custom white balance gains from a reply, three unsigned bytes in red, green, blue order,
 * and passes them to the callback with result code 0; on error all three gains are 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraWhiteBalanceCustomValuesResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraWhiteBalanceCustomValuesCommandResultCallback mCallback;

    public CameraWhiteBalanceCustomValuesResponseProcessor(FlinkCommandTransmitter.OnGetCameraWhiteBalanceCustomValuesCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Each gain is one unsigned byte, so values run from 0 to 255, and the read order mirrors
        // the layout CameraWhiteBalanceCustomValuesCommandProcessor writes.
        int redGain = ByteBufferUtils.getUnsignedByte(bb);
        int greenGain = ByteBufferUtils.getUnsignedByte(bb);
        int blueGain = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetCameraWhiteBalanceCustomValuesCommandResult(0,
                redGain, greenGain, blueGain);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetCameraWhiteBalanceCustomValuesCommandResult(errorCode, 0, 0, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol dependent data
    }
}
