/*
 * Decodes the HMI value selection reply as one getUnsignedByte value naming the active parameter
 * and passes it to the callback with status 0. On an error response the callback gets the error
 * code and 0 as the parameter, so 0 is only a real selection when the status is 0. The protocol
 * version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getHMIValueSelection command result coming from the Elios
 */
public class HMIValueSelectionResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetHMIValueSelectionCommandResultCallback mCallback;

    public HMIValueSelectionResponseProcessor(FlinkCommandTransmitter.OnGetHMIValueSelectionCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int activeParameter = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetHMIValueSelectionCommandResult(0, activeParameter);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetHMIValueSelectionCommandResult(errorCode, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
