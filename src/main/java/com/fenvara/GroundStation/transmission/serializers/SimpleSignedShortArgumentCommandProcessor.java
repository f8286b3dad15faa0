/*
 * Writes a command's single argument as one signed 16-bit value. The argument is fixed when the
 * object is constructed.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class SimpleSignedShortArgumentCommandProcessor implements CommandProcessor {

	private int mArgument;

	public SimpleSignedShortArgumentCommandProcessor(int argument) {
		mArgument = argument;
	}

	@Override
	public int getPayloadSize() {
		// This must equal the two bytes that packArguments writes.
		return 2;
	}

	@Override
	public void packArguments(ByteBuffer bb) {
		ByteBufferUtils.putSignedShort(bb, mArgument);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
