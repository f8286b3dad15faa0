/*
 * Decodes the full telemetry reply field by field into a new FullTelemetryData and passes it to
 * the callback with status 0; an error response passes the error code and null instead. Reads must
 * follow the wire order exactly, since each one advances the buffer. Several bytes pack two or
 * more fields, which are split with masks and shifts. The version stored by setProtocolVersion
 * decides whether a trailing heading is read; until it is set, the version fields stay 0 and the
 * heading is skipped.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * This class unpacks a getFullTelemetry command result coming from the Elios
 */
public class FullTelemetryResponseProcessor implements ResponseProcessor {

    private FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback mCallback;
    private int mProtocolMajorVersion;
    private int mProtocolMinorVersion;
    private int mProtocolRevisionVersion;

    public FullTelemetryResponseProcessor(FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback callback) {

        mCallback = callback;

    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {

        FullTelemetryData data = new FullTelemetryData();

        data.batteryPercent = ByteBufferUtils.getUnsignedByte(bb);
        // Voltage and current each arrive as one byte scaled by 100, so a raw 37 becomes 3700.
        data.voltage = ByteBufferUtils.getUnsignedByte(bb) * 100;
        data.current = ByteBufferUtils.getUnsignedByte(bb) * 100;
        data.flightState = ByteBufferUtils.getUnsignedByte(bb);
        data.remainingFlightTime = ByteBufferUtils.getUnsignedShort(bb);
        data.altitude = ByteBufferUtils.getSignedShort(bb);
        data.timeSinceBatteryChange = ByteBufferUtils.getUnsignedShort(bb);
        data.timeSinceLastTakeoff = ByteBufferUtils.getUnsignedShort(bb);
        // ISO is scaled by 10, so a raw 40 becomes 400.
        data.cameraIso = ByteBufferUtils.getUnsignedByte(bb) * 10;
        data.cameraExposureTime = ByteBufferUtils.getUnsignedShort(bb);

        int byteHolder = ByteBufferUtils.getUnsignedByte(bb);

        // The high nibble is the camera mode and the low nibble the white balance mode; 0x23 gives
        // mode 2 and white balance 3.
        data.cameraMode = (byteHolder & 0xF0) >> 4;
        data.cameraWhiteBalanceMode = (byteHolder & 0x0F);

        // bb.get() returns a signed byte, so pitch can be negative; 0xF6 reads as -10.
        data.cameraPitch = bb.get();
        data.cameraEVCorrection = ByteBufferUtils.getUnsignedByte(bb);

        byteHolder = ByteBufferUtils.getUnsignedByte(bb);

        // The high nibble is the recording status, bit 3 the thermal feed flag and bit 2 the high
        // exposure time warning; bits 1 and 0 are not read. For example, 0x1C gives status 1 with
        // both flags true.
        data.cameraRecordingStatus = (byteHolder & 0xF0) >> 4;
        data.cameraSourceFeedIsThermal = (((byteHolder & 0x08) >> 3) == 1);
        data.cameraHighExpTimeWarning = (((byteHolder & 0x04) >> 2) == 1);
        data.cameraRecordingTime = ByteBufferUtils.getUnsignedShort(bb);

        byteHolder = ByteBufferUtils.getUnsignedByte(bb);

        // The high nibble is the log SD card status and the low nibble the camera SD card status.
        data.logSDCardStatus = (byteHolder & 0xF0) >> 4;
        data.cameraSDCardStatus = (byteHolder & 0x0F);
        data.ledMode = ByteBufferUtils.getUnsignedByte(bb);
        data.ledPower = ByteBufferUtils.getUnsignedByte(bb);
        data.hmiSelection = ByteBufferUtils.getUnsignedByte(bb);
        data.poiEventsCounter = ByteBufferUtils.getUnsignedByte(bb);
        // getInt reads four bytes in the buffer's byte order as a signed int, so flags with bit 31
        // set come out negative.
        data.errorFlags = bb.getInt();

        // The heading is read for any major version above 0, or for minor version 2 or higher.
        // Version 1.0 and version 0.2 read it; version 0.1 leaves it 0 without consuming the two
        // bytes.
        if(mProtocolMajorVersion > 0 || mProtocolMinorVersion >= 2) {

            data.heading = ByteBufferUtils.getSignedShort(bb);

        } else {

            data.heading = 0;

        }

        mCallback.onGetFullTelemetryCommandResult(0, data);

    }

    @Override
    public void onErrorResponse(int errorCode) {

        mCallback.onGetFullTelemetryCommandResult(errorCode, null);

    }

    @Override
    public void setProtocolVersion(int protocolMajor, int protocolMinor, int protocolRevision) {

        mProtocolMajorVersion = protocolMajor;
        mProtocolMinorVersion = protocolMinor;
        mProtocolRevisionVersion = protocolRevision;

    }

}
