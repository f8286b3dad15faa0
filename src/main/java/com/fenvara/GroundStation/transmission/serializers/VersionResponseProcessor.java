/*
 * Decodes a version reply of three unsigned 16-bit values, read in the order major, minor,
 * revision, and passes them to the callback with result code 0. On error the callback gets the
 * error code with all three parts set to 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class VersionResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetVersionCommandResultCallback mCallback;

	public VersionResponseProcessor(FlinkCommandTransmitter.OnGetVersionCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// Each read advances past the previous field, so this order fixes which wire field becomes
		// major, minor and revision.
		int major = ByteBufferUtils.getUnsignedShort(bb);
		int minor = ByteBufferUtils.getUnsignedShort(bb);
		int revision = ByteBufferUtils.getUnsignedShort(bb);
		mCallback.onGetVersionCommandResult(0, major, minor, revision);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetVersionCommandResult(errorCode, 0, 0, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
