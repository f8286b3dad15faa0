/*
 * Unpacks a drone battery percentage reply into one unsigned byte for the callback, with result
 * code 0 on success and the error code with percent 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class DroneBatteryPercentageResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetDroneBatteryPercentageCommandResultCallback mCallback;

    public DroneBatteryPercentageResponseProcessor(FlinkCommandTransmitter.OnGetDroneBatteryPercentageCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Whole percent comes in one unsigned byte, unlike the battery status report, which reads
        // percent through a fixed-point decimal short.
        int percent = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetDroneBatteryPercentageCommandResult(0, percent);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetDroneBatteryPercentageCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
