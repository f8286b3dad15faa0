/*
 * Packs three white balance gains, red, green and blue, as one unsigned byte each, so the payload
 * is always 3 bytes.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraWhiteBalanceCustomValuesCommandProcessor implements CommandProcessor {
    private int mRedGain;
    private int mGreenGain;
    private int mBlueGain;

    public CameraWhiteBalanceCustomValuesCommandProcessor(int redGain, int greenGain, int blueGain) {
        mRedGain = redGain;
        mGreenGain = greenGain;
        mBlueGain = blueGain;
    }

    @Override
    public int getPayloadSize() {
        // This must stay equal to the bytes packArguments writes, and three single-byte gains give
        // 3.
        return 3;
    }

    @Override
    public void packArguments(ByteBuffer bb) {
        // This is the same red, green, blue order in which
        // CameraWhiteBalanceCustomValuesResponseProcessor reads the gains.
        ByteBufferUtils.putUnsignedByte(bb, mRedGain);
        ByteBufferUtils.putUnsignedByte(bb, mGreenGain);
        ByteBufferUtils.putUnsignedByte(bb, mBlueGain);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol dependent data
    }
}
