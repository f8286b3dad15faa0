/*
 * Turns an altitude reply into a callback: a success frame yields one value read with
 * getSignedShort and result code 0, while an error yields the error code with altitude 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class AltitudeResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback mCallback;

    public AltitudeResponseProcessor(FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Read as signed, so a negative altitude stays negative instead of becoming a large
        // positive number.
        int altitude = ByteBufferUtils.getSignedShort(bb);
        mCallback.onGetAltitudeCommandResult(0, altitude);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetAltitudeCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
