/*
 * Packs a major, minor and revision version triple into a command payload as three unsigned 16-bit
 * values, in that order. The values are fixed at construction.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class VersionCommandProcessor implements CommandProcessor {

	private int mMajor;
	private int mMinor;
	private int mRevision;

	public VersionCommandProcessor(int major, int minor, int revision) {
		mMajor = major;
		mMinor = minor;
		mRevision = revision;
	}

	@Override
	public int getPayloadSize() {
		// Three unsigned shorts of two bytes each come to six bytes, and this must stay in step
		// with packArguments.
		return 6;
	}

	@Override
	public void packArguments(ByteBuffer bb) {
		ByteBufferUtils.putUnsignedShort(bb, mMajor);
		ByteBufferUtils.putUnsignedShort(bb, mMinor);
		ByteBufferUtils.putUnsignedShort(bb, mRevision);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
