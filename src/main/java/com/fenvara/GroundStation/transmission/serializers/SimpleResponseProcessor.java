/*
 * Handles replies that carry no data: any reply only reports success as code 0. A failed request
 * reports its error code to the same callback method.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

import java.nio.ByteBuffer;

public class SimpleResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback mCallback;

	public SimpleResponseProcessor(FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// The buffer and payloadSize are not read, so any payload the reply does contain is
		// ignored.
		mCallback.onCommandResult(0);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onCommandResult(errorCode);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
