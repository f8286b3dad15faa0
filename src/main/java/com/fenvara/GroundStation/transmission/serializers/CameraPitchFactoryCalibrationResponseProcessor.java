/*
 * Unpacks the factory calibration pitch reply into one signed short and reports it through the
 * callback's onGetCameraPitchCommandResult method, with result code 0, or the error code and pitch
 * 0 on error.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraPitchFactoryCalibrationResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraPitchFactoryCalibrationCommandResultCallback mCallback;

    public CameraPitchFactoryCalibrationResponseProcessor(FlinkCommandTransmitter.OnGetCameraPitchFactoryCalibrationCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // The signed read keeps a negative pitch negative, using the same field layout
        // CameraPitchResponseProcessor reads.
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
