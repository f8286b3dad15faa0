/*
 * Per-source states; commitCode writes only a source marked VERIFIED.
 */
package dji.internal.logics.countrycode;

public enum VerifyState {
    INIT,
    VERIFIED,
    DONE;
}
