/*
 * Holds a static table from country code to time zone IDs plus small checks over the device
 * locale, default time zone and mobile operator. isConsistent needs country, language and zone all
 * non-empty, then looks the zone up under the country. matchesDeviceLocale applies that check to
 * the device values and uses the passed code only to test that it is non-empty. Each method reads
 * the Context or the default zone again on every call, so nothing is cached between calls.
 */
package dji.internal.logics.countrycode;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.TimeZone;

/**
 * Checks whether the device locale country and the default time zone agree, using a table of the
 * zones of each country.
 */
public class CountryCodeVerifier {
    /**
     * Keys are upper-case two-letter codes, as Locale.getCountry returns them; lookup is
     * case-sensitive, so "cn" finds nothing.
     */
    private static final Multimap<String, String> COUNTRY_TIMEZONES;
    static {
        // A multimap keeps every zone put for a country; for example CN matches Asia/Chongqing,
        // Asia/Harbin and Asia/Shanghai.
        COUNTRY_TIMEZONES = HashMultimap.create();

        //US
        COUNTRY_TIMEZONES.put("US", "America/New_York");
        // Thailand
        COUNTRY_TIMEZONES.put("TH", "Asia/Bangkok");
        // China
        COUNTRY_TIMEZONES.put("CN", "Asia/Chongqing");
        // United Arab Emirates
        COUNTRY_TIMEZONES.put("AE", "Asia/Dubai");
        // China
        COUNTRY_TIMEZONES.put("CN", "Asia/Harbin");
        // Indonesia
        COUNTRY_TIMEZONES.put("ID", "Asia/Jakarta");
        // Macau
        COUNTRY_TIMEZONES.put("MO", "Asia/Macao");
        // Both spellings are stored so either zone ID the device reports matches MO.
        COUNTRY_TIMEZONES.put("MO", "Asia/Macau");
        // Korea
        COUNTRY_TIMEZONES.put("KR", "Asia/Seoul");
        // China
        COUNTRY_TIMEZONES.put("CN", "Asia/Shanghai");
        // Singapore
        COUNTRY_TIMEZONES.put("SG", "Asia/Singapore");
        // Taiwan
        COUNTRY_TIMEZONES.put("TW", "Asia/Taipei");
        // Brazil
        COUNTRY_TIMEZONES.put("BR", "Brazil/Acre");
        // Matching compares exact ID strings, so a device reporting "America/Sao_Paulo" does not
        // match BR, which lists only these Brazil IDs.
        COUNTRY_TIMEZONES.put("BR", "Brazil/DeNoronha");
        COUNTRY_TIMEZONES.put("BR", "Brazil/East");
        COUNTRY_TIMEZONES.put("BR", "Brazil/West");
        // Canada
        COUNTRY_TIMEZONES.put("CA", "Canada/Atlantic");
        COUNTRY_TIMEZONES.put("CA", "Canada/Central");
        COUNTRY_TIMEZONES.put("CA", "Canada/East-Saskatchewan");
        COUNTRY_TIMEZONES.put("CA", "Canada/Eastern");
        COUNTRY_TIMEZONES.put("CA", "Canada/Mountain");
        COUNTRY_TIMEZONES.put("CA", "Canada/Newfoundland");
        COUNTRY_TIMEZONES.put("CA", "Canada/Pacific");
        COUNTRY_TIMEZONES.put("CA", "Canada/Saskatchewan");
        COUNTRY_TIMEZONES.put("CA", "Canada/Yukon");
        //UK
        COUNTRY_TIMEZONES.put("GB", "Europe/London");
        //Russia
        COUNTRY_TIMEZONES.put("RU", "Europe/Moscow");
        //Japan
        COUNTRY_TIMEZONES.put("JP", "Japan");
        //Mexico
        COUNTRY_TIMEZONES.put("MX", "Mexico/BajaNorte");
        COUNTRY_TIMEZONES.put("MX", "Mexico/BajaSur");
        COUNTRY_TIMEZONES.put("MX", "Mexico/General");
        //Singapore
        COUNTRY_TIMEZONES.put("SG", "Singapore");
    }

    /**
     * Returns the JVM default zone ID, for example "Asia/Seoul".
     */
    String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The operator string begins with the three-digit mobile country code; for "46000" this
     * returns "460". It returns null when the operator is empty, and a string shorter than three
     * characters or with non-digits throws.
     */
    String getMobileCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String plmnNumStr = manager.getNetworkOperator();
        if (!TextUtils.isEmpty(plmnNumStr)) {
            String mccStr = plmnNumStr.substring(0, 3);
            int mccNum = Integer.parseInt(mccStr);
            return String.valueOf(mccNum);
        } else {
            return null;
        }
    }

    /**
     * True only for a non-empty code and a device whose locale country, language and default zone
     * pass isConsistent.
     */
    boolean matchesDeviceLocale(String countryCode, Context context) {
        return !TextUtils.isEmpty(countryCode)
                && countryCode.length() > 0
                && isConsistent(getLocaleCountry(context), getLocaleLanguage(context), getTimeZoneId());

    }

    /**
     * True only when neither string is null or empty.
     */
    boolean areNonEmpty(String first, String second) {
        boolean valueSet = !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second);

        return valueSet;
    }

    /**
     * Language must be present but is not used in the match. For example, "CA", "en",
     * "Canada/Pacific" gives true, while "CA", "en", "America/Toronto" gives false because that ID
     * is not in the table.
     */
    boolean isConsistent(String country, String language, String timeZoneId) {
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(language) || TextUtils.isEmpty(timeZoneId)) {
            return false;
        } else if (!areNonEmpty(language, country)) {
            //not enough info to verify
            return false;
        } else {
            return matchesCountryTimezone(timeZoneId, country);
        }
    }

    /**
     * Empty when the locale has no region, which makes isConsistent return false.
     */
    String getLocaleCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * False when either argument is empty or the country has no entry; otherwise true only if the
     * exact zone ID is stored for that country.
     */
    boolean matchesCountryTimezone(String timeZoneId, String countryCode) {
        return !TextUtils.isEmpty(timeZoneId) && !TextUtils.isEmpty(countryCode) && COUNTRY_TIMEZONES.containsKey(countryCode)
                ? (COUNTRY_TIMEZONES.get(countryCode)).contains(timeZoneId) : false;
    }

    /**
     * Returns the locale language code, which isConsistent only checks for emptiness.
     */
    String getLocaleLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
