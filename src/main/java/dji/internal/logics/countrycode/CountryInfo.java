/*
 * Country entry inside a lookup reply, holding a code and a name that Gson fills from the JSON
 * keys below; the constructor and setters let it be built by hand.
 */
package dji.internal.logics.countrycode;

import dji.thirdparty.gson.annotations.SerializedName;

public class CountryInfo {
    @SerializedName("country_code")
    String countryCode;

    /**
     * Gson reads the key exactly as spelled here, so a reply using another key leaves countryName
     * null.
     */
    @SerializedName("contry_name")
    String countryName;

    public CountryInfo(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
