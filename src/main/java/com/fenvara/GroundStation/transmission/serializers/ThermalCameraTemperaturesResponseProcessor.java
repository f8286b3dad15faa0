/*
 * Decodes a reply holding two unsigned 16-bit thermal camera temperatures, frame first and then
 * sensor, and passes both to the callback with result code 0. On error both values are reported as
 * 0 alongside the error code.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class ThermalCameraTemperaturesResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetThermalCameraTemperaturesCommandResultCallback mCallback;

	public ThermalCameraTemperaturesResponseProcessor(FlinkCommandTransmitter.OnGetThermalCameraTemperaturesCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// Swapping these two reads would swap the frame and sensor values, because each read
		// continues from the previous one.
		int frameTemperature = ByteBufferUtils.getUnsignedShort(bb);
		int sensorTemperature = ByteBufferUtils.getUnsignedShort(bb);
		mCallback.onGetThermalCameraTemperaturesCommandResult(0,
				frameTemperature, sensorTemperature);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetThermalCameraTemperaturesCommandResult(errorCode, 0, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
