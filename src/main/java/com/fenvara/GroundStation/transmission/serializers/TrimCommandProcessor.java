/*
 * Packs pitch and roll trim values into a command payload as two signed 16-bit values, pitch
 * first. Both values are fixed at construction.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class TrimCommandProcessor implements CommandProcessor {

	private int mPitchTrim;
	private int mRollTrim;

	public TrimCommandProcessor(int pitchTrim, int rollTrim) {
		mPitchTrim = pitchTrim;
		mRollTrim = rollTrim;
	}

	@Override
	public int getPayloadSize() {
		// Two signed shorts take two bytes each, so the payload is four bytes.
		return 4;
	}

	@Override
	public void packArguments(ByteBuffer bb) {
		ByteBufferUtils.putSignedShort(bb, mPitchTrim);
		ByteBufferUtils.putSignedShort(bb, mRollTrim);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
