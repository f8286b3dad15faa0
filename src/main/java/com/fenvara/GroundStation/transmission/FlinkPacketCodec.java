/*
 * Converts FlinkPacket objects to and from bytes and turns error packets into readable messages.
 * The wire format is a five-byte header (flags with action, identifier, two-byte opcode, frame
 * count) followed by the payload, and decodeBytes and encodeBytes use the same field order and bit
 * masks. decodeError maps an error packet's first payload byte to the internal error numbers that
 * getHumanReadableErrorName indexes.
 */
package com.fenvara.GroundStation.transmission;

import com.fenvara.GroundStation.utils.ByteBufferUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FlinkPacketCodec {

    /**
     * Indexed by FlinkPacket's internal error numbers 0 to 6, not by the wire error bytes.
     */
    private static List<String> mErrorDescriptions;

    static
    {
        mErrorDescriptions = new ArrayList<>();
        // ArrayList.set needs the index to exist already, so seven null slots are added first.
        for (int n = 0 ; n < 7 ; n++) mErrorDescriptions.add(null);
        mErrorDescriptions.set(FlinkPacket.RESULT_OK, "Success");
        mErrorDescriptions.set(FlinkPacket.UNKNOWN_ERROR, "Unknown error");
        mErrorDescriptions.set(FlinkPacket.ERROR_CANNOT_EXECUTE, "Cannot execute in context");
        mErrorDescriptions.set(FlinkPacket.ERROR_INVALID_ARGUMENTS, "Invalid arguments");
        mErrorDescriptions.set(FlinkPacket.ERROR_TIMEOUT, "Timeout");
        mErrorDescriptions.set(FlinkPacket.ERROR_UNKNOWN_OPCODE, "Operation code unknown");
        mErrorDescriptions.set(FlinkPacket.ERROR_UNSUPPORTED_ACTION, "Action not supported for this opcode");
    }

    private FlinkPacketCodec() {
    }

    public static FlinkPacket decodeBytes(byte[] rawBytes) {

        // Five bytes is the header alone, so a header-only packet decodes with an empty payload.
        if (rawBytes == null || rawBytes.length < 5) {
            throw new IllegalArgumentException("Packet is too short");
        }

        FlinkPacket packet = new FlinkPacket();
        ByteBuffer buffer = ByteBuffer.wrap(rawBytes);

        // Example: a first byte of 0x12 sets the master bit 0x10, leaves the slave bit 0x20 clear
        // and gives action 2, ACTION_SET, from the low four bits; bits 0x40 and 0x80 are ignored.
        int actionAndFlags = ByteBufferUtils.getUnsignedByte(buffer);
        int identifier = ByteBufferUtils.getUnsignedByte(buffer);
        int opcode = ByteBufferUtils.getUnsignedShortBE(buffer);
        int frameCount = ByteBufferUtils.getUnsignedByte(buffer);

        packet.setIsAboutMaster((actionAndFlags & 0x10) != 0);
        packet.setIsAboutSlave((actionAndFlags & 0x20) != 0);
        packet.setOpcode(opcode);
        // Low-nibble values 8 to 15 pass the mask but make setAction throw
        // IllegalArgumentException, as a payload over 96 bytes does in setPayload.
        packet.setAction(actionAndFlags & 0xF);
        packet.setIdentifier(identifier);
        packet.setFrameCount(frameCount);

        byte[] payload = new byte[buffer.remaining()];
        buffer.get(payload);
        packet.setPayload(payload);

        return packet;
    }

    public static byte[] encodeBytes(FlinkPacket packet) {

        int packetSize = packet.getPayload().length + 5;
        ByteBuffer buffer = ByteBuffer.allocate(packetSize);

        int flags = 0;
        if (packet.isAboutMaster()) flags = flags | 0x10;
        if (packet.isAboutSlave()) flags = flags | 0x20;
        // setAction keeps the action within 0 to 7, so OR-ing it in cannot disturb the 0x10 and
        // 0x20 bits.
        flags = flags | packet.getAction();

        ByteBufferUtils.putUnsignedByte(buffer, flags);
        ByteBufferUtils.putUnsignedByte(buffer, packet.getIdentifier());
        ByteBufferUtils.putUnsignedShortBE(buffer, packet.getOpcode());
        ByteBufferUtils.putUnsignedByte(buffer, packet.getFrameCount());
        buffer.put(packet.getPayload());

        return buffer.array();
    }

    public static int decodeError(FlinkPacket packet)
    {
        int errorVal = FlinkPacket.RESULT_OK;
        if (packet.getAction() == FlinkPacket.ACTION_ERROR) {
            byte[] pckPayload = packet.getPayload();
            if (pckPayload.length >= 1) {
                byte errCode = pckPayload[0];
                // Wire codes are one below the internal numbers: wire 1 becomes
                // ERROR_UNKNOWN_OPCODE (2) and wire 4 becomes ERROR_CANNOT_EXECUTE (5). Any other
                // byte, or an empty payload, gives UNKNOWN_ERROR, and a non-error action gives
                // RESULT_OK.
                if (errCode == FlinkPacket.ERROR_CODE_CANNOT_EXECUTE)
                    errorVal = FlinkPacket.ERROR_CANNOT_EXECUTE;
                else if (errCode == FlinkPacket.ERROR_CODE_INVALID_ARGUMENTS)
                    errorVal = FlinkPacket.ERROR_INVALID_ARGUMENTS;
                else if (errCode == FlinkPacket.ERROR_CODE_UKNOWN_OPCODE)
                    errorVal = FlinkPacket.ERROR_UNKNOWN_OPCODE;
                else if (errCode == FlinkPacket.ERROR_CODE_UNSUPPORTED_ACTION)
                    errorVal = FlinkPacket.ERROR_UNSUPPORTED_ACTION;
                else
                    errorVal = FlinkPacket.UNKNOWN_ERROR;
            }
            else
                errorVal = FlinkPacket.UNKNOWN_ERROR;
        }
        return errorVal;
    }

    public static String getHumanReadableErrorName(int processedErrorValue) {
        // Values of 7 or more get the fallback text, while a negative value passes the size test
        // and makes List.get throw IndexOutOfBoundsException.
        return (processedErrorValue < mErrorDescriptions.size() ?
                ((mErrorDescriptions.get(processedErrorValue) != null) ? mErrorDescriptions.get(processedErrorValue) : "Error code not present") : "Error code not present");
    }
}
