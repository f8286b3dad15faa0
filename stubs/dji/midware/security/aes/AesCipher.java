// Stand-in for the vendor SDK's missing AesCipher: AES with a text key.
package dji.midware.security.aes;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding; the key is the UTF-8 bytes of key and must be 16, 24 or 32 bytes. */
public class AesCipher {
    public static byte[] encrypt(byte[] data, String key) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
        return cipher.doFinal(data);
    }
}
