// Stand-in for the vendor SDK's missing ByteUtils: conversions between text and the bytes sent to the aircraft.
package dji.midware.util;

import java.nio.charset.Charset;

public class ByteUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The text encoded as UTF-8. */
    public static byte[] getBytes(String text) {
        return text.getBytes(UTF_8);
    }

    /** The bytes as two-digit hex numbers separated by spaces, for logs; empty for null. */
    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                if (i > 0) {
                    builder.append(' ');
                }
                builder.append(String.format("%02X", bytes[i] & 0xFF));
            }
        }
        return builder.toString();
    }
}
