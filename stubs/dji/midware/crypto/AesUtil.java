// Stand-in for the vendor SDK's missing AesUtil: AES decryption.
package dji.midware.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding. */
public class AesUtil {
    public static byte[] decrypt(byte[] data, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** As decrypt; the tree passes false for flag, whose meaning is not known here, so it is not used. */
    public static byte[] decryptBytes(byte[] data, SecretKeySpec key, boolean flag) throws GeneralSecurityException {
        return decrypt(data, key);
    }
}
