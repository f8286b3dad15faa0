// Stand-in for the vendor SDK's missing SecurityCheck: the native library's check of the SDK's integrity, part of the licence gate.
package dji.midware.security.crypto;

/** The native library is not here, so the check never passes. */
public class SecurityCheck {
    public static boolean isPassed() {
        return false;
    }
}
