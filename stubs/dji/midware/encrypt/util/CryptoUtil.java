// Stand-in for the vendor SDK's missing CryptoUtil: key bytes and request signatures.
package dji.midware.encrypt.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The UTF-8 bytes of key. */
    public static byte[] getKeyBytes(String key) {
        return key.getBytes(UTF_8);
    }

    /** The SHA-256 of key followed by data, as lowercase hex. */
    public static String sign(String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + data).getBytes(UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
