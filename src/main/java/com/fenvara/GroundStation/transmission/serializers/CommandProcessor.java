/*
 * Contract for command payloads: report the payload size, write the arguments into a buffer, and
 * take the protocol version.
 */
package com.fenvara.GroundStation.transmission.serializers;

import java.nio.ByteBuffer;

public interface CommandProcessor {
    public int getPayloadSize();

    public void packArguments(ByteBuffer bb);

    public void setProtocolVersion(int major, int minor, int revision);
}
