package com.fenvara.GroundStation.testing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A full telemetry broadcast (opcode 0x12) as the robot sends it from protocol 0.2 on; fields not
 * set are those of a disarmed robot at rest with both SD cards ready.
 */
public class Telemetry {

    /**
     * 42 decivolts is 4.2 V. ISO 10 in tens is 100.
     */
    private int mBattery = 80;
    private int mVoltage = 42;
    private int mFlightState = 1;
    private int mAltitude;
    private int mIso = 10;
    private int mExposure;
    private int mCameraMode;
    private int mPitch;
    private int mEv;
    private int mRecording;
    private int mRecordingTime;
    /**
     * Status 1 in each nibble: both cards ready.
     */
    private int mCards = 0x11;
    private int mLed;
    private int mPoiCounter;
    private int mErrorFlags;
    private int mHeading;

    public Telemetry battery(int percent, int decivolts) {
        mBattery = percent;
        mVoltage = decivolts;
        return this;
    }

    public Telemetry flightState(int state) {
        mFlightState = state;
        return this;
    }

    /** In centimetres. */
    public Telemetry altitude(int centimetres) {
        mAltitude = centimetres;
        return this;
    }

    /** ISO in tens; mode in the high nibble of the camera byte. */
    public Telemetry camera(int isoTens, int exposure, int mode, int pitch, int ev) {
        mIso = isoTens;
        mExposure = exposure;
        mCameraMode = mode;
        mPitch = pitch;
        mEv = ev;
        return this;
    }

    public Telemetry recording(int status, int seconds) {
        mRecording = status;
        mRecordingTime = seconds;
        return this;
    }

    /** Log card status in the high nibble, camera card status in the low one (1 = ready). */
    public Telemetry cards(int logCard, int cameraCard) {
        // cards(2, 3) gives 0x23. A camera status above 15 spills into the log nibble.
        mCards = logCard << 4 | cameraCard;
        return this;
    }

    public Telemetry led(int percent) {
        mLed = percent;
        return this;
    }

    public Telemetry poiCounter(int counter) {
        mPoiCounter = counter;
        return this;
    }

    public Telemetry errorFlags(int flags) {
        mErrorFlags = flags;
        return this;
    }

    /** In ten-thousandths of a radian. */
    public Telemetry heading(int heading) {
        mHeading = heading;
        return this;
    }

    public byte[] payload() {
        ByteBuffer payload = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // Byte 2 stays zero, where Station.telemetry() puts the current.
        payload.put((byte) mBattery).put((byte) mVoltage).put((byte) 0).put((byte) mFlightState);
        payload.putShort((short) 0).putShort((short) mAltitude).putShort((short) 0).putShort((short) 0);
        // mode 1 gives 0x10. The low nibble of the camera byte stays zero.
        payload.put((byte) mIso).putShort((short) mExposure).put((byte) (mCameraMode << 4)).put((byte) mPitch).put((byte) mEv);
        payload.put((byte) (mRecording << 4)).putShort((short) mRecordingTime).put((byte) mCards);
        payload.put((byte) 0).put((byte) mLed).put((byte) 0).put((byte) mPoiCounter);
        // Offset 26. The flags alone are big-endian, as the decoder reads them.
        payload.order(ByteOrder.BIG_ENDIAN).putInt(mErrorFlags);
        // Back to little-endian for the heading at 30, which ends the 32 bytes.
        payload.order(ByteOrder.LITTLE_ENDIAN).putShort((short) mHeading);
        return payload.array();
    }
}
