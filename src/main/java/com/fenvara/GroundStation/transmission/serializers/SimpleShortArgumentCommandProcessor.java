/*
 * Writes a command's single argument as one unsigned 16-bit value. The argument is fixed when the
 * object is constructed.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class SimpleShortArgumentCommandProcessor implements CommandProcessor {

	private int mArgument;

	public SimpleShortArgumentCommandProcessor(int argument) {
		mArgument = argument;
	}

	@Override
	public int getPayloadSize() {
		// This must equal the two bytes that packArguments writes.
		return 2;
	}

	@Override
	public void packArguments(ByteBuffer bb) {
		ByteBufferUtils.putUnsignedShort(bb, mArgument);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
