/*
 * Decodes a trim reply of two signed 16-bit values, pitch then roll, and passes them to the
 * callback with result code 0. It mirrors the field order that TrimCommandProcessor writes. On
 * error both trims are reported as 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class TrimResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetTrimCommandResultCallback mCallback;

	public TrimResponseProcessor(FlinkCommandTransmitter.OnGetTrimCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// The values are read as signed, so negative trims come back negative.
		int pitchTrim = ByteBufferUtils.getSignedShort(bb);
		int rollTrim = ByteBufferUtils.getSignedShort(bb);
		mCallback.onGetTrimCommandResult(0, pitchTrim, rollTrim);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetTrimCommandResult(errorCode, 0, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
