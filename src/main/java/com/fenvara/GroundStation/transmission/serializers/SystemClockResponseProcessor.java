/*
 * Decodes a reply holding a clock value in seconds since the epoch, read as one signed int, and
 * passes it to the callback with result code 0. When the request failed, the callback gets the
 * error code and a time of 0, so 0 cannot be told apart from a real epoch value without checking
 * the code.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class SystemClockResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetSystemClockCommandResultCallback mCallback;

	public SystemClockResponseProcessor(FlinkCommandTransmitter.OnGetSystemClockCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// The value is widened to long only to fit the callback's parameter; the wire field is
		// read by getSignedInt.
		long secondsSinceEpoch = ByteBufferUtils.getSignedInt(bb);
		mCallback.onGetSystemClockCommandResult(0,
				secondsSinceEpoch);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetSystemClockCommandResult(errorCode, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
