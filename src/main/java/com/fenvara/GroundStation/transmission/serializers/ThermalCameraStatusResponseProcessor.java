/*
 * Decodes a thermal camera status reply made of one unsigned 16-bit value and passes it to the
 * callback with result code 0. On error the status is reported as 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class ThermalCameraStatusResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetThermalCameraStatusCommandResultCallback mCallback;

	public ThermalCameraStatusResponseProcessor(FlinkCommandTransmitter.OnGetThermalCameraStatusCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// The raw value is passed through undecoded, so any meaning of its bits is left to the
		// callback.
		int cameraStatus = ByteBufferUtils.getUnsignedShort(bb);
		mCallback.onGetThermalCameraStatusCommandResult(0, cameraStatus);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetThermalCameraStatusCommandResult(errorCode, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
