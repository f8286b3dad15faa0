/*
 * Packs a clock value, given in seconds since the epoch, into a command payload using
 * ByteBufferUtils.putSignedInt.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class SystemClockCommandProcessor implements CommandProcessor {

	private long mSecondsSinceEpoch;

	public SystemClockCommandProcessor(long secondsSinceEpoch) {
		mSecondsSinceEpoch = secondsSinceEpoch;
	}

	@Override
	public int getPayloadSize() {
		// This must match the four-byte signed int written by packArguments.
		return 4;
	}

	@Override
	public void packArguments(ByteBuffer bb) {
		ByteBufferUtils.putSignedInt(bb, mSecondsSinceEpoch);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
