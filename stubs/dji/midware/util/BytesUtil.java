// Stand-in for the vendor SDK's missing BytesUtil: byte array helpers.
package dji.midware.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class BytesUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The UTF-8 bytes of value. */
    public static byte[] getBytes(String value) {
        return value.getBytes(UTF_8);
    }

    /** The UTF-8 text in bytes. */
    public static String getString(byte[] bytes) {
        return new String(bytes, UTF_8);
    }

    /** length bytes of bytes from start. */
    public static byte[] subBytes(byte[] bytes, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(bytes, start, result, 0, length);
        return result;
    }

    /** The float in the first 4 bytes, little-endian. */
    public static float toFloat(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }
}
