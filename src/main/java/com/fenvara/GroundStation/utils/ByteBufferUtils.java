package com.fenvara.GroundStation.utils;

import com.google.common.primitives.UnsignedBytes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteBufferUtils {

    private ByteBufferUtils() {

    }

    /**
     * As Java/Android/Data Link does not provide proper way to handle the unsigned byte
     * data type >:| we need to write to/read from the ByteBuffer manually by setting the
     * bytes appropriately. Of course this should be handled in a different way.
     * Since it is not possible to store the read value inside an integer
     * we store it in a long so it is not actually unsigned, but it allows to use the
     * fully unsigned value (without negative values).
     *
     * @param bb the ByteBuffer to read from.
     * @return { @link long } the value of the unsigned int.
     */
    public static long getUnsignedInt(final ByteBuffer bb) {
        // Reads four bytes little-endian regardless of the buffer's order, e.g. 01 00 00 80 gives
        // 2147483649.
        byte[] buf = new byte[]{0, 0, 0, 0};
        bb.get(buf);

        return UnsignedBytes.toInt(buf[3]) * 256L * 256 * 256
                + UnsignedBytes.toInt(buf[2]) * 256L * 256
                + UnsignedBytes.toInt(buf[1]) * 256L
                + UnsignedBytes.toInt(buf[0]);
    }

    /**
     * 4 bytes in a long.
     */
    //TODO test this!
    public static void putUnsignedInt(ByteBuffer bb, long value) {
        // Writes the low 32 bits least significant byte first, mirroring getUnsignedInt; higher
        // bits are dropped.
        long llsb = value & 0xff;
        long lsb  = (0xff00 & value) >> 8;
        long msb  = (0xff0000 & value) >> 16;
        long mmsb = (0xff000000L & value) >> 24;
        bb.put(UnsignedBytes.checkedCast(llsb));
        bb.put(UnsignedBytes.checkedCast(lsb));
        bb.put(UnsignedBytes.checkedCast(msb));
        bb.put(UnsignedBytes.checkedCast(mmsb));
    }

    /**
     * Use this method to write a signed integer to a ByteBuffer when the long representation
     * has been obtained by reading from a ByteBuffer in this class (see @getSignedInt).
     * @param bb the ByteBuffer to write to.
     * @param value the long value that contains an int like value from getSignedInt()
     */
    public static void putSignedInt(ByteBuffer bb, long value) {
        // The order is restored to BIG_ENDIAN afterwards, not to whatever it was before, so
        // callers relying on another order must reset it.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt((int) value);
        bb.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Use this method to read a signed integer to a ByteBuffer because we need to
     * have a different byte order if we just want to read 4 bytes as signed int and
     * java does not support unsigned integers (and unfortunately no 'char' type with its
     * own byte ordering).
     * @param bb the ByteBuffer to read from.
     * @return a long representation of the returned int.
     */
    public static long getSignedInt(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Sign-extended: bytes FF FF FF FF give -1, not 4294967295.
        long value = bb.getInt();
        bb.order(ByteOrder.BIG_ENDIAN);

        return value;
    }

    /**
     * ****
     * Read 2 bytes from the ByteBuffer and store the unsigned short value as an int.
     * The least significant byte comes first (byte[0] is the LSB, byte[1] is the MSB).
     * Equivalent data types are (without byte ordering or signing: UINT16, INT16,
     * unsigned short int, short int.
     * ****
     *
     * @param bb the ByteBuffer to read from.
     * @return { @link int } the value of the unsigned short.
     */
    public static int getUnsignedShort(final ByteBuffer bb) {
        byte[] buf = new byte[]{0, 0};
        bb.get(buf);

        // Bytes 34 12 give 0x1234 = 4660.
        return UnsignedBytes.toInt(buf[1]) * 256 + UnsignedBytes.toInt(buf[0]);
    }

    public static void putUnsignedShort(ByteBuffer bb, int value) {
        int lsb = value & 0xff;
        int msb = (0xff00 & value) >> 8;
        bb.put(UnsignedBytes.checkedCast(lsb));
        bb.put(UnsignedBytes.checkedCast(msb));
    }

    /**
     * Read 2 bytes from the ByteBuffer and store the signed short value as an int.
     * The least significant byte comes first (byte[0] is the LSB, byte[1] is the MSB).
     * The sign bit is stored in the MSB part.
     * Equivalent data types are INT16 or signed short int (both without byte ordering).
     * @param bb the ByteBuffer to read from.
     * @return { @link int } the value of the signed short.
     */
    public static int getSignedShort(final ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        int value = bb.getShort();
        bb.order(ByteOrder.BIG_ENDIAN);

        return value;
    }

    public static void putSignedShort(ByteBuffer bb, int value) {
        // Works for negative values too: -2 gives FE FF, which getSignedShort reads back as -2.
        int lsb = value & 0xff;
        int msb = (0xff00 & value) >> 8;
        bb.put((byte)lsb);
        bb.put((byte)msb);
    }

    /**
     * ****
     * Read 2 bytes from the ByteBuffer and store the unsigned short value as an int.
     * The byte[0] is the MSB, byte[1] is the LSB.
     * ****
     *
     * @param bb the ByteBuffer to read from.
     * @return { @link int } the value of the unsigned short.
     */
    public static int getUnsignedShortBE(final ByteBuffer bb) {
        byte[] buf = new byte[]{0, 0};
        bb.get(buf);

        return UnsignedBytes.toInt(buf[0]) * 256 + UnsignedBytes.toInt(buf[1]);
    }

    public static void putUnsignedShortBE(ByteBuffer bb, int value) {
        // Uses the buffer's current order, so this is big-endian only if the buffer is.
        bb.putShort((short)(0xffff & value));
    }


    /**
     * ****
     * Read 1 byte from the ByteBuffer and store the unsigned byte value as an int.
     * This is the only way to read an unsigned byte on android java...
     * ****
     *
     * @param bb the ByteBuffer to read from.
     * @return { @link int } the value of the unsigned byte.
     */
    public static int getUnsignedByte(final ByteBuffer bb) {
        return UnsignedBytes.toInt(bb.get());
    }

    public static void putUnsignedByte(ByteBuffer bb, int value) {
        bb.put(UnsignedBytes.checkedCast(value));
    }

    public static float getUnsignedShortFixedPointDecimal(final ByteBuffer bb, int numOfDecimals) {
        int intRepresentation = getUnsignedShort(bb);
        float result = intRepresentation;
        // Each step divides by 10, e.g. raw 1234 with 2 decimals gives 12.34 (subject to float
        // rounding).
        while (numOfDecimals > 0) {
            result /= 10.f;
            numOfDecimals--;
        }

        return result;
    }

    public static void putUnsignedShortFixedPointDecimal(final ByteBuffer bb, float value,
                                                         int numOfDecimals) {

        while(numOfDecimals > 0) {
            value *= 10.f;
            numOfDecimals--;
        }
        // The cast truncates, so 12.349 with 2 decimals is written as 1234; values outside
        // 0..65535 wrap to their low 16 bits.
        putUnsignedShort(bb, (int) value);
    }

    public static float getUnsignedByteFloatingPointDecimal(final ByteBuffer bb, int numOfDecimals) {
        int intRepresentation = getUnsignedByte(bb);
        float result = intRepresentation;
        while (numOfDecimals > 0) {
            result /= 10.f;
            numOfDecimals--;
        }

        return result;
    }



    /**
     * Read enough bytes byte per byte and output the result as an hexadecimal string.
     * @param bb the byte buffer to read from.
     * @param length the length of the string to read.
     * @return a string.
     */
    public static String getHexString(final ByteBuffer bb, final int length) {
        // Throws BufferUnderflowException if fewer than length bytes remain.
        byte[] readBuf = new byte[length];
        for (int i = 0; i < length; i++) {
            readBuf[i] = bb.get();
        }

        String str = DisplayUtils.bytesToHex(readBuf);

        return str;
    }

    /**
     * Read the string byte per byte (at most the remaining bytes) and decode it as UTF-8.
     * @param bb the byte buffer to read from.
     * @param length the length of the string to read.
     * @return a string.
     */
    public static String getString(final ByteBuffer bb, int length) {
        // Clamps length to the remaining bytes so a short buffer yields a shorter string instead
        // of an underflow.
        if (bb.limit() - bb.position() < length) {
            length = bb.limit() - bb.position();
        }
        byte[] readBuf = new byte[length];
        for(int i = 0; i < length; i++) {
            readBuf[i] = bb.get();
        }
        String str = new String(readBuf, Charset.forName("UTF-8"));

        return str;
    }
}
