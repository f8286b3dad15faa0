/*
 * Gson-mapped reply of the country code lookups; the IP and position lookups read only info and
 * pass on its country code.
 */
package dji.internal.logics.countrycode;

import dji.thirdparty.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryCodeResponse implements Serializable {
    private int code;
    private String message;
    private CountryInfo info;

    /**
     * Maps the JSON key "extra_msg" onto this field.
     */
    @SerializedName("extra_msg")
    private String extraMsg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CountryInfo getInfo() {
        return info;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
