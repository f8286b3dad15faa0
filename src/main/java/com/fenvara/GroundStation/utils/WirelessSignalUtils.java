package com.fenvara.GroundStation.utils;

public class WirelessSignalUtils {
    /**
     * Quality steps from 0 (worst) to 5 (best), returned by both step conversions below.
     */
    public final static int DBM_QUALITY_0 = 0;
    public final static int DBM_QUALITY_1 = 1;
    public final static int DBM_QUALITY_2 = 2;
    public final static int DBM_QUALITY_3 = 3;
    public final static int DBM_QUALITY_4 = 4;
    public final static int DBM_QUALITY_5 = 5;

    private WirelessSignalUtils() {} // avoid instantiation

    /**
     *    quality     |  dBm    |
     *   excellent    |  >= -50 |
     *   good         | -56,-50 |
     *   average      | -60,-56 |
     *   average      | -75,-60 |
     *   poor         | -80,-75 |
     *   poor         |  < -80  |
     * @param dbm
     * @return The value between 0 and 5 that describe the signal quality
     */
    public static int dbmToQualityStep(int dbm) {
        // Each bound is inclusive at its upper step, e.g. -56 dBm is step 4 and -57 is step 3.
        return (dbm >= -50) ? DBM_QUALITY_5 : (dbm >= -56) ? DBM_QUALITY_4 : (dbm >= -60) ? DBM_QUALITY_3 : (dbm >= -75) ? DBM_QUALITY_2 : (dbm >= -80) ? DBM_QUALITY_1 : DBM_QUALITY_0;
    }

    /**
     * Give an approximation of the quality step the signal belongs to
     * @param percent the signal quality in percent */
    public static int qualityPercentToQualityStep(int percent) {
        // Bounds are inclusive, e.g. 70% is step 4 and 69% is step 3.
        return percent >= 90 ? DBM_QUALITY_5 : percent >= 70 ? DBM_QUALITY_4 : percent >= 50 ? DBM_QUALITY_3 : percent >= 30 ? DBM_QUALITY_2 : percent >= 10 ? DBM_QUALITY_1 : DBM_QUALITY_0;
    }

    public static int dbmToPercent(int dbmVal) {
        // linear from 0% at -100 dBm to 100% at -50 dBm
        return (dbmVal >= -50) ? 100 : (dbmVal < -100) ? 0 : (dbmVal + 100) * 2;
    }
}
