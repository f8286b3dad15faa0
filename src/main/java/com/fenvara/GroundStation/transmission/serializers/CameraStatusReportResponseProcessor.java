/*
 * Decodes a full camera status report into eighteen values and passes them to the callback with
 * result code 0; on error every value is zero or false. The report gathers in one frame fields
 * that other processors read one at a time, such as ISO, exposure time, mode, pitch and white
 * balance.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class CameraStatusReportResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback mCallback;

    public CameraStatusReportResponseProcessor(FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // Fields are read strictly in frame order, so inserting, dropping or resizing a read
        // shifts every field after it.
        int iso = ByteBufferUtils.getUnsignedShort(bb);
        int exposureTime = ByteBufferUtils.getUnsignedShort(bb);
        int cameraMode = ByteBufferUtils.getUnsignedByte(bb);
        int pitch = ByteBufferUtils.getSignedShort(bb);

        // Any nonzero byte means the warning is set.
        boolean highExposureWarning = (ByteBufferUtils.getUnsignedByte(bb) != 0);

        int wbMode = ByteBufferUtils.getUnsignedByte(bb);
        int wbRedGain = ByteBufferUtils.getUnsignedByte(bb);
        int wbGreenGain = ByteBufferUtils.getUnsignedByte(bb);
        int wbBlueGain = ByteBufferUtils.getUnsignedByte(bb);

        int evCorrection = ByteBufferUtils.getUnsignedByte(bb);
        int source = ByteBufferUtils.getUnsignedByte(bb);

        int thermalStatus = ByteBufferUtils.getUnsignedByte(bb);
        int thermalFrameTemp = ByteBufferUtils.getUnsignedShort(bb);
        int thermalSensorTemp = ByteBufferUtils.getUnsignedShort(bb);

        int recStatus = ByteBufferUtils.getUnsignedByte(bb);
        int recTime = ByteBufferUtils.getUnsignedShort(bb);

        // One byte packs two card statuses: the high nibble is the drone card and the low nibble
        // is the camera card. For 0x3A, droneCardStatus is 3 and cameraCardStatus is 10.
        int consolidatedStatus = ByteBufferUtils.getUnsignedByte(bb);
        int droneCardStatus = (consolidatedStatus & 0xf0) >> 4;
        int cameraCardStatus = consolidatedStatus & 0x0f;

        mCallback.onGetCameraStatusReportCommandResult(0, iso, exposureTime, cameraMode, pitch,
                highExposureWarning, wbMode, wbRedGain, wbGreenGain, wbBlueGain,
                evCorrection, source, thermalStatus, thermalFrameTemp, thermalSensorTemp, recStatus,
                recTime, droneCardStatus, cameraCardStatus);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        // The arguments follow the same order as the success call, with false in the warning slot.
        mCallback.onGetCameraStatusReportCommandResult(errorCode, 0, 0, 0, 0,
                false, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
