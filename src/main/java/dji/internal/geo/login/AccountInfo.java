/*
 * Holds an account's token and verified flag; being verified requires both a non-empty token and
 * the flag.
 */
package dji.internal.geo.login;

public class AccountInfo {
    public String account = null;
    public String token = null;
    public boolean isVerified = false;

    public boolean isValid() {
        return token != null && !token.isEmpty();
    }

    public boolean isVerified() {
        return isValid() && isVerified;
    }
}
