/*
 * Decodes a reply of eight temperature readings and passes them to the callback in the same order
 * with result code 0. Each reading is read one after another with
 * getUnsignedShortFixedPointDecimal and the same second argument, 1, so the reply is a fixed run
 * of equal-sized fields. On error all eight values are reported as 0.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class TemperaturesResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetTemperaturesCommandResultCallback mCallback;

	public TemperaturesResponseProcessor(FlinkCommandTransmitter.OnGetTemperaturesCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// The reads run in sequence. Their order here must match both the order on the wire and
		// the callback's parameter order, or the readings end up labelled with the wrong sensor.
		float leftLED = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float rightLED = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float thirdLED = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float electronics1 = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float electronics2 = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float electronics3 = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float thermalCam1 = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		float thermalCam2 = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
		mCallback.onGetTemperaturesCommandResult(0, leftLED,
				rightLED, thirdLED, electronics1, electronics2, electronics3, thermalCam1, thermalCam2);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetTemperaturesCommandResult(errorCode, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
