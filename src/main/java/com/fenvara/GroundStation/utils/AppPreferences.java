/*
 * Integer codes for the unit system and IR target display preferences, numbered from zero.
 */
package com.fenvara.GroundStation.utils;

/**
 * Class that stores application preference constants.
 */
public class AppPreferences {

    public static final int UNIT_SYSTEM_METRIC = 0;
    public static final int UNIT_SYSTEM_IMPERIAL = 1;
    /**
     * One past the highest code, here 2, so valid values are below it.
     */
    public static final int UNIT_SYSTEM_MAX = UNIT_SYSTEM_IMPERIAL + 1;

    public static final int IR_TARGET_HIDE = 0;
    public static final int IR_TARGET_BRACKETS = 1;
    public static final int IR_TARGET_FRAME = 2;
    public static final int IR_TARGET_MAX = IR_TARGET_FRAME + 1;

    private AppPreferences() {

    }
}
