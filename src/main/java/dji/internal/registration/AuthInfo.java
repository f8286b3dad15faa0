/*
 * Holds a shared static counter and a fixed auth type string.
 */
package dji.internal.registration;

public class AuthInfo {
    public static int counter = 0;
    public final String authType = "Auth";
}
