/*
 * Decodes a one-byte reply holding two packed SD card status values and passes both to the
 * callback with result code 0. On error it passes the error code with both statuses set to 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class SDCardsStatusResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetSDCardsStatusCommandResultCallback mCallback;

	public SDCardsStatusResponseProcessor(FlinkCommandTransmitter.OnGetSDCardsStatusCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		int statuses = ByteBufferUtils.getUnsignedByte(bb);
		// The high nibble is the robot card status and the low nibble is the thermal lens card
		// status; for example, 0x35 gives 3 and 5.
		int robotSDCardStatus = (statuses&0xF0)>>4;
		int thermalLensSDCardStatus = statuses&0x0F;
		mCallback.onGetSDCardsStatusCommandResult(0,
				robotSDCardStatus, thermalLensSDCardStatus);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetSDCardsStatusCommandResult(errorCode, 0, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
