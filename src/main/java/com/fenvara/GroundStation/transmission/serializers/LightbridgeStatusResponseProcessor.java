/*
 * Decodes the lightbridge status reply as nine getUnsignedByte reads: a binding status, then four
 * blVersion parts and four fwVersion parts. All nine go to the callback with status 0, in the same
 * order they were read. An error response passes the error code with all nine values 0. The
 * protocol version is ignored.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getLightbridgeStatus command result coming from the Elios
 */
public class LightbridgeStatusResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetLightbridgeStatusCommandResultCallback mCallback;

    public LightbridgeStatusResponseProcessor(FlinkCommandTransmitter.OnGetLightbridgeStatusCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        int bindingStatus = ByteBufferUtils.getUnsignedByte(bb);
        // The four blVersion parts are read in order 1 to 4, and the fwVersion parts follow the
        // same pattern. Reordering these reads shuffles the version numbers the callback receives.
        int blVersion1 = ByteBufferUtils.getUnsignedByte(bb);
        int blVersion2 = ByteBufferUtils.getUnsignedByte(bb);
        int blVersion3 = ByteBufferUtils.getUnsignedByte(bb);
        int blVersion4 = ByteBufferUtils.getUnsignedByte(bb);
        int fwVersion1 = ByteBufferUtils.getUnsignedByte(bb);
        int fwVersion2 = ByteBufferUtils.getUnsignedByte(bb);
        int fwVersion3 = ByteBufferUtils.getUnsignedByte(bb);
        int fwVersion4 = ByteBufferUtils.getUnsignedByte(bb);

        // The argument order mirrors the read order exactly; keep the two in step when adding or
        // moving a field.
        mCallback.onGetLightbridgeStatusCommandResult(0, bindingStatus, blVersion1, blVersion2, blVersion3,
                                                        blVersion4, fwVersion1, fwVersion2, fwVersion3, fwVersion4);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetLightbridgeStatusCommandResult(errorCode, 0, 0, 0, 0,
                                                        0, 0, 0, 0, 0);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {}

}
