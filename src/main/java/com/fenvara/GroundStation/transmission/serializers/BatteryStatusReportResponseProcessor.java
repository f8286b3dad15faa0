/*
 * Decodes a battery status report into six values and hands them to the callback with result code
 * 0; on error the callback gets the error code and zero for every value.
 */
package com.fenvara.GroundStation.transmission.serializers;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;

public class BatteryStatusReportResponseProcessor implements ResponseProcessor {
    private FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback mCallback;

    public BatteryStatusReportResponseProcessor(FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unpackResponse(ByteBuffer bb, int frameLength) {
        // The fields are read one after another from the buffer, so this order must match the
        // frame layout: battery percent comes first, read through
        // getUnsignedShortFixedPointDecimal with argument 1, then five unsigned shorts.
        float batteryPercent = ByteBufferUtils.getUnsignedShortFixedPointDecimal(bb, 1);
        int voltage = ByteBufferUtils.getUnsignedShort(bb);
        int current = ByteBufferUtils.getUnsignedShort(bb);
        int remainingFlightTime = ByteBufferUtils.getUnsignedShort(bb);
        int timeSinceBatteryChange = ByteBufferUtils.getUnsignedShort(bb);
        int timeSinceTakeoff = ByteBufferUtils.getUnsignedShort(bb);
        mCallback.onGetBatteryStatusReportCommandResult(0, batteryPercent, voltage, current, remainingFlightTime,
                timeSinceBatteryChange, timeSinceTakeoff);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        mCallback.onGetBatteryStatusReportCommandResult(errorCode, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public void setProtocolVersion(int major, int minor, int revision) {
        // No protocol depending data
    }
}
