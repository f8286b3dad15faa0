/*
 * Orders application version strings such as "1.2.3-beta2". Both strings are split on dots, the
 * equal leading segments are skipped, and the first differing segment is compared by its leading
 * digits. On a numeric tie, the rest of that segment is compared by its rank in the static suffix
 * table. Null and empty strings sort before any non-empty version, and two such values compare as
 * equal.
 */
package com.fenvara.GroundStation.utils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class VersionUtils {
    /**
     * Ranks the suffixes so that dev < alpha < beta < rc, and a bare number (empty suffix) ranks
     * highest. Each suffix is stored with and without a leading hyphen because the digit scan
     * leaves any hyphen on the suffix. Lookups lowercase the suffix first, so keys must be
     * lowercase.
     */
    private static Map<String, Integer> mVersionSuffixComparison = new TreeMap<>();
    static {
        mVersionSuffixComparison.put("dev", 10);
        mVersionSuffixComparison.put("-dev", 10);
        mVersionSuffixComparison.put("alpha", 20);
        mVersionSuffixComparison.put("-alpha", 20);
        mVersionSuffixComparison.put("alpha2", 21);
        mVersionSuffixComparison.put("-alpha2", 21);
        mVersionSuffixComparison.put("alpha3", 22);
        mVersionSuffixComparison.put("-alpha3", 22);
        mVersionSuffixComparison.put("beta", 30);
        mVersionSuffixComparison.put("-beta", 30);
        mVersionSuffixComparison.put("beta2", 31);
        mVersionSuffixComparison.put("-beta2", 31);
        mVersionSuffixComparison.put("beta3", 32);
        mVersionSuffixComparison.put("-beta3", 32);
        mVersionSuffixComparison.put("rc", 40);
        mVersionSuffixComparison.put("-rc", 40);
        mVersionSuffixComparison.put("rc2", 41);
        mVersionSuffixComparison.put("-rc2", 41);
        mVersionSuffixComparison.put("rc3", 42);
        mVersionSuffixComparison.put("-rc3", 42);
        mVersionSuffixComparison.put("rc4", 43);
        mVersionSuffixComparison.put("-rc4", 43);
        mVersionSuffixComparison.put("rc5", 44);
        mVersionSuffixComparison.put("-rc5", 44);
        // The empty suffix gets the top rank, so "2" outranks "2-rc5" (50 against 44).
        mVersionSuffixComparison.put("", 50);
    }
    public static Comparator<String> appVersionComparator = new Comparator<String>() {
        /**
         * old version < new version: result < 0
         * old version == new version: result == 0
         * old version > new version: result > 0
         */
        @Override
        public int compare(String oldVersion, String newVersion) {
            int result;

            // Null and "" are treated alike here, as an absent version.
            if (oldVersion == null || oldVersion.equals("")) {
                if (newVersion == null || newVersion.equals("")) {
                    result = 0;
                } else {
                    result = -1; // old version not valid, new version valid so old version is
                    // older
                }
            } else {
                if (newVersion == null || newVersion.equals("")) {
                    result = 1;
                } else {
                    // Both versions are valid
                    String[] vals1 = oldVersion.split("\\.");
                    String[] vals2 = newVersion.split("\\.");

                    // Skip the leading parts that are equal
                    int index = 0;

                    // Stops at the first pair of segments that differ, or when the shorter array
                    // runs out.
                    while(index < vals1.length && index < vals2.length) {
                        if(vals1[index].equals(vals2[index])) {
                            index++;
                        } else break;
                    }

                    // Both arrays still hold a segment at this index, so there is a differing pair
                    // to compare; "1.2.10" against "1.2.9" reaches index 2 with "10" and "9".
                    if((index < vals1.length) && (index < vals2.length)) { // comparable
                        String str1 = vals1[index];
                        String str2 = vals2[index];

                        int num1 = 0, num2 = 0;
                        String suffix1 = null, suffix2 = null;

                        // Extract the numerical part of string1
                        int stri;
                        // The loop has an empty body; only the final value of stri matters, which
                        // is the count of leading digits.
                        for (stri = 0; stri < str1.length() && Character.isDigit(str1.charAt(stri)); stri++);
                        // Text after the digits becomes the suffix. A segment with no leading
                        // digits keeps num1 at 0, so "beta" compares as number 0 with suffix
                        // "beta".
                        if(stri < str1.length()) {
                            suffix1 = str1.substring(stri); // grab the rest of the string
                            if(stri > 0) num1 = Integer.parseInt(str1.substring(0, stri));
                        }
                        else num1 = Integer.parseInt(str1);

                        // Extract the numerical part of string2
                        for (stri = 0; stri < str2.length() && Character.isDigit(str2.charAt(stri)); stri++);
                        // Same split for the second segment, with the same zero default when there
                        // are no leading digits.
                        if(stri < str2.length()) {
                            suffix2 = str2.substring(stri);
                            if(stri > 0) num2 = Integer.parseInt(str2.substring(0, stri));
                        }
                        else num2 = Integer.parseInt(str2);

                        // Compare the numbers
                        if(num1 != num2) { // easy: just return it
                            // The comparison is numeric, not textual: "10" against "9" gives 1, so
                            // 1.2.10 counts as newer than 1.2.9.
                            result = num1 - num2;
                        } else { // harder, compare the suffixes
                            // A segment made only of digits has no suffix and is mapped to "",
                            // which ranks 50.
                            if(suffix1 == null) suffix1 = "";
                            if(suffix2 == null) suffix2 = "";

                            int suffixCmp1 = 0;
                            int suffixCmp2 = 0;

                            // A suffix missing from the table leaves its rank at 0, below "dev".
                            if(mVersionSuffixComparison.containsKey(suffix1.toLowerCase())) {
                                suffixCmp1 = mVersionSuffixComparison.get(suffix1.toLowerCase());
                            }

                            if(mVersionSuffixComparison.containsKey(suffix2.toLowerCase())) {
                                suffixCmp2 = mVersionSuffixComparison.get(suffix2.toLowerCase());
                            }

                            // "3-rc2" against "3-beta" gives 41 - 30 = 11, so the rc build is
                            // newer.
                            result = suffixCmp1 - suffixCmp2;
                        }

                    } else { // versions not comparable, may be missing digits
                        // Reached when one version is a prefix of the other, or when the strings
                        // are identical. "1.2" against "1.2.0" gives 2 - 3 = -1, so the longer
                        // version counts as newer even when its extra segment is zero. Identical
                        // strings give 0.
                        result = vals1.length - vals2.length;
                    }
                }
            }
            return result;
        }
    };
}
