/*
 * Unpacks a camera ISO reply: one unsigned short goes to the callback with result code 0, or the
 * error code with ISO 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraIsoResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraIsoCommandResultCallback mCallback;

    public CameraIsoResponseProcessor(FlinkCommandTransmitter.OnGetCameraIsoCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        int iso = ByteBufferUtils.getUnsignedShort(bb);
        mCallback.onGetCameraIsoCommandResult(0, iso);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        // An ISO of 0 carries no reading, and the error code is what tells this path apart.
        mCallback.onGetCameraIsoCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol dependent data
    }
}
