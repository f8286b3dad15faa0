// Stand-in for the vendor SDK's missing BytesUtil: only the members that the SDK tree calls.
package dji.common.util;

import java.nio.charset.Charset;

public class BytesUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The bytes decoded as UTF-8 text.
     */
    public static String getString(byte[] bytes) {
        return new String(bytes, UTF_8);
    }
}
