/*
 * Unpacks a camera high exposure warning reply into a boolean for the callback, with result code 0
 * on success and the error code with false on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraHighExposureWarningStatusResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraHighExposureWarningStatusCommandResultCallback mCallback;

    public CameraHighExposureWarningStatusResponseProcessor(FlinkCommandTransmitter.OnGetCameraHighExposureWarningStatusCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Any nonzero byte counts as a warning, so 1 and 255 both give true, and only 0 gives
        // false.
        boolean highExposureWarning = (ByteBufferUtils.getUnsignedByte(bb) != 0);
        mCallback.onGetCameraHighExposureWarningStatusCommandResult(0, highExposureWarning);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        // On error false is passed, which reads the same as no warning, so only the error code
        // tells the two cases apart.
        mCallback.onGetCameraHighExposureWarningStatusCommandResult(errorCode, false);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol dependent data
    }
}
