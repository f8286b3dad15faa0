/*
 * Unpacks a camera exposure time reply, passing one unsigned short and result code 0 to the
 * callback, or the error code with 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraExposureTimeResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraExposureTimeCommandResultCallback mCallback;

    public CameraExposureTimeResponseProcessor(FlinkCommandTransmitter.OnGetCameraExposureTimeCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // The unsigned read keeps values above 32767 positive, so the int holds the full 0 to
        // 65535 range.
        int exposureTime = ByteBufferUtils.getUnsignedShort(bb);
        mCallback.onGetCameraExposureTimeCommandResult(0, exposureTime);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        // Here 0 carries no reading, so callers should check the error code before using the
        // value.
        mCallback.onGetCameraExposureTimeCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol dependent data
    }
}
