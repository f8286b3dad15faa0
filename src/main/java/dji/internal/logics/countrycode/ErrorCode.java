/*
 * Pairs each error kind with a fixed number, returned by getCode: 0, 100 and 101.
 */
package dji.internal.logics.countrycode;

public enum ErrorCode {
    NO_ERROR(0), UNAVAILABLE(100), PARAM_ERROR(101);

    private int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
