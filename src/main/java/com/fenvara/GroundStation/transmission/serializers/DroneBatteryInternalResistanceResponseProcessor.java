/*
 * Unpacks a drone battery internal resistance reply into one unsigned byte for the callback, with
 * result code 0 on success and the error code with resistance 0 on failure.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class DroneBatteryInternalResistanceResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetDroneBatteryInternalResistanceCommandResultCallback mCallback;

    public DroneBatteryInternalResistanceResponseProcessor(FlinkCommandTransmitter.OnGetDroneBatteryInternalResistanceCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Only one byte is taken from the buffer, giving a resistance in the 0 to 255 range.
        int resistance = ByteBufferUtils.getUnsignedByte(bb);
        mCallback.onGetDroneBatteryInternalResistanceCommandResult(0, resistance);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        // Resistance 0 is passed on error, and the error code tells it apart from a real reading.
        mCallback.onGetDroneBatteryInternalResistanceCommandResult(errorCode, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
