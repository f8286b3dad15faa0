// Stand-in for the vendor SDK's missing Encryptor: encrypts the registration request with the request key.
package dji.midware.security.crypto;

import android.util.Base64;

import dji.midware.security.aes.AesCipher;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

/** AES through AesCipher, the result in Base64; null when the key cannot encrypt. */
public class Encryptor {
    private static final Encryptor INSTANCE = new Encryptor();

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String data, String key) {
        try {
            byte[] encrypted = AesCipher.encrypt(data.getBytes(Charset.forName("UTF-8")), key);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
