/*
 * Reads the exposure value correction reply as a single getUnsignedByte value and reports it to
 * the callback with status 0. On an error response the callback gets the error code and 0 as the
 * correction, so callers must check the status before using the value. The protocol version does
 * not change this layout.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getExposureValueCorrection command result coming from the Elios
 */
public class ExposureValueCorrectionResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetExposureValueCorrectionCommandResultCallback mCallback;

    public ExposureValueCorrectionResponseProcessor(FlinkCommandTransmitter.OnGetExposureValueCorrectionCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int evCorrection = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetExposureValueCorrectionCommandResult(0, evCorrection);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetExposureValueCorrectionCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
