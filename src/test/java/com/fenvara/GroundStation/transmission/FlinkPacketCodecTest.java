/*
 * Tests FlinkPacketCodec in both directions. Encoding writes a five-byte header followed by the
 * payload, and decoding reads raw bytes back into the packet's fields. Malformed input is rejected
 * with IllegalArgumentException, and error packets are turned into result codes with readable
 * names. Each test builds its own packet, so no test depends on another.
 */
package com.fenvara.GroundStation.transmission;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FlinkPacketCodecTest {

    @Test
    public void encodesHeaderThenPayload() {
        FlinkPacket packet = new FlinkPacket();
        packet.setAction(FlinkPacket.ACTION_GET);
        packet.setIsAboutSlave(true);
        packet.setIdentifier(7);
        packet.setOpcode(0x0140);
        packet.setFrameCount(2);
        packet.setPayload(new byte[]{0x0A, (byte) 0xFF, 0x01});

        byte[] bytes = FlinkPacketCodec.encodeBytes(packet);

        // The header bytes are the combined action and flag byte, the identifier, the opcode with
        // its high byte first (0x0140 gives 0x01, 0x40), the frame count, and then the payload.
        assertArrayEquals(new byte[]{0x21, 7, 0x01, 0x40, 2, 0x0A, (byte) 0xFF, 0x01}, bytes);
    }

    @Test
    public void decodesBroadcastFromRawBytes() {
        byte[] raw = {0x15, (byte) 0xFF, (byte) 0x91, 0x02, 0x00, 0x42};

        FlinkPacket packet = FlinkPacketCodec.decodeBytes(raw);

        assertEquals(FlinkPacket.ACTION_BCAST, packet.getAction());
        assertTrue(packet.isAboutMaster());
        assertFalse(packet.isAboutSlave());
        assertEquals(255, packet.getIdentifier());
        assertEquals(0x9102, packet.getOpcode());
        assertEquals(0, packet.getFrameCount());
        assertArrayEquals(new byte[]{0x42}, packet.getPayload());
        // Re-encoding the decoded packet must give back the raw input, so decoding and encoding
        // undo each other for this packet.
        assertArrayEquals(raw, FlinkPacketCodec.encodeBytes(packet));
    }

    @Test
    public void rejectsShortPacketsUnknownActionsAndLongPayloads() {
        // Four bytes cannot hold the five-byte header.
        assertRejected(new byte[]{0x01, 0x00, 0x00, 0x01});
        assertRejected(new byte[]{0x08, 0x00, 0x00, 0x01, 0x00});
        // A payload of 97 bytes after the header is refused, while 96 bytes on the next line is
        // accepted, so 96 is the longest payload the decoder takes.
        assertRejected(new byte[5 + 97]);
        FlinkPacketCodec.decodeBytes(new byte[5 + 96]);
    }

    @Test
    public void mapsWireErrorCodesOntoResults() {
        FlinkPacket error = FlinkPacketCodec.decodeBytes(new byte[]{0x07, 1, 0x00, 0x01, 0, FlinkPacket.ERROR_CODE_INVALID_ARGUMENTS});
        assertEquals(FlinkPacket.ERROR_INVALID_ARGUMENTS, FlinkPacketCodec.decodeError(error));
        assertEquals("Invalid arguments", FlinkPacketCodec.getHumanReadableErrorName(FlinkPacketCodec.decodeError(error)));

        error.setPayload(new byte[0]);
        // An error packet with an empty payload has no code to map, so it falls back to
        // UNKNOWN_ERROR.
        assertEquals(FlinkPacket.UNKNOWN_ERROR, FlinkPacketCodec.decodeError(error));

        FlinkPacket ack = FlinkPacketCodec.decodeBytes(new byte[]{0x06, 1, 0x00, 0x01, 0, 4});
        assertEquals(FlinkPacket.RESULT_OK, FlinkPacketCodec.decodeError(ack));
    }

    private static void assertRejected(byte[] raw) {
        try {
            FlinkPacketCodec.decodeBytes(raw);
            fail("Packet of " + raw.length + " bytes was accepted");
        } catch (IllegalArgumentException expected) {
            // The codec throws for malformed packets.
        }
    }
}
