/*
 * Decodes the reply to a robot identification request into four strings and passes them to the
 * callback with result code 0. If the request failed, it passes the error code with all four
 * strings null, so callers must check the code before using any string.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class RobotIDResponseProcessor implements ResponseProcessor {

	private FlinkCommandTransmitter.OnGetRobotIDCommandResultCallback mCallback;

	public RobotIDResponseProcessor(FlinkCommandTransmitter.OnGetRobotIDCommandResultCallback callback) {
		mCallback = callback;
	}

	@Override
	public void unpackResponse(ByteBuffer bb, int payloadSize) {
		// Each getString call reads on from where the previous one stopped. The lengths 16, 40, 20
		// and 16 therefore fix the reply layout, and changing one length shifts every later field.
		String robotID = ByteBufferUtils.getString(bb, 16);
		String solutionGitRevision = ByteBufferUtils.getString(bb, 40);
		String buildNumber = ByteBufferUtils.getString(bb, 20);
		String internalVersion = ByteBufferUtils.getString(bb, 16);
		mCallback.onGetRobotIDCommandResult(0,
				robotID, solutionGitRevision, buildNumber, internalVersion);
	}

	@Override
	public void onErrorResponse(int errorCode) {
		mCallback.onGetRobotIDCommandResult(errorCode, null, null, null, null);
	}

	@Override
	public void setProtocolVersion(int major, int minor, int revision) {

	}
}
