/*
 * Unpacks a camera identity reply into two strings, the camera ID and the firmware version, and
 * passes them with result code 0; on error both strings are null.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraIDResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraIDCommandResultCallback mCallback;

    public CameraIDResponseProcessor(FlinkCommandTransmitter.OnGetCameraIDCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Two fixed-length fields are read back to back, a length of 64 and then 20, so the second
        // read depends on the first consuming exactly its length.
        String cameraID = ByteBufferUtils.getString(bb, 64);
        String firmwareVersion = ByteBufferUtils.getString(bb, 20); //TODO: hard-coded string length
        mCallback.onGetCameraIDCommandResult(0, cameraID, firmwareVersion);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetCameraIDCommandResult(errorCode, null, null);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
