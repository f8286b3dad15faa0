// Stand-in for the vendor SDK's missing MD5Util: MD5 digests as hex text.
package util.crypto.hash.md5;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** The MD5 of the UTF-8 bytes of text, 32 lowercase hex digits. */
    public static String md5(String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest(text)) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** The older form of md5: each byte's hex digits without its leading zero. */
    public static String legacyMd5(String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest(text)) {
            builder.append(Integer.toHexString(b & 0xff));
        }
        return builder.toString();
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
