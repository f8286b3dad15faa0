/*
 * Origins of a country code; commitCode tries them in declaration order, GPS first, ignoring the
 * numeric codes.
 */
package dji.internal.logics.countrycode;

public enum CountryCodeSource {
    GPS(3),
    MCC(2),
    IP(1),
    UNDEFINED(-1);

    private int code;

    CountryCodeSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
