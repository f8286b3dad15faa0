/*
 * Writes a command's single argument as one unsigned byte. The argument is fixed when the object
 * is constructed.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class SimpleByteArgumentCommandProcessor implements CommandProcessor {

	private int mArgument;

	public SimpleByteArgumentCommandProcessor(int argument) {
		mArgument = argument;
	}

	@Override
	public int getPayloadSize() {
		// This must equal the number of bytes packArguments writes, here one.
		return 1;
	}

	@Override
	public void packArguments(ByteBuffer bb) {
		ByteBufferUtils.putUnsignedByte(bb, mArgument);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
