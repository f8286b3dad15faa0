package com.fenvara.GroundStation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class which querries the SharedPreferences of the user
 */

public class PreferencesAccessor {

    /**
     * Only the context is kept; the preference file is looked up again on every read or write.
     */
    private Context mContext;

    public PreferencesAccessor(Context context) {
        mContext = context;
    }

    private SharedPreferences getPrefs(){
        SharedPreferences preferences = mContext.getSharedPreferences(
                mContext.getString(R.string.preference_file), Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * Returns 0..2; the default when nothing is stored is 2, and any stored value of 3 or more
     * becomes 0.
     */
    public int getIrFrameSetting(){
        int irTargetType = getPrefs().getInt(mContext.getString(R.string.preference_value_ir_target_type), 2);
        // Values outside the current range fall back to the first option
        if (irTargetType >= 3) {
            irTargetType = 0;
        }

        return irTargetType;
    }

    /**
     * Returns 0 or 1; the default when nothing is stored is 0, and any stored value of 2 or more
     * becomes 0.
     */
    public int getUnitSystemSetting() {
        int unitSystem = getPrefs().getInt(mContext.getString(R.string.preference_value_unit_system), 0);

        // Values outside the current range fall back to the first option
        if (unitSystem >= 2) {
            unitSystem = 0;
        }

        return unitSystem;
    }

    /**
     * Indicates if the user ever used the thermal enabled version of the Cockpit
     * @return true if the thermal camera was used, false otherwise.
     */
    public boolean getIsThermalCameraUsed(){
        boolean mIsThermalCameraUsed = getPrefs().getBoolean(mContext.getString(R.string.preference_value_thermal_warnings_shown), false);
        return mIsThermalCameraUsed;
    }

    /**
     * Defaults to true, so checklists stay enabled until the stored flag is set to false.
     */
    public boolean getAreChecklistsEnabled() {

        boolean checklistsShownSetting = getPrefs().getBoolean(mContext.getString(R.string.preference_value_checklists_shown), true);

        return checklistsShownSetting;
    }

    /**
     * Writes synchronously with commit, so the value is on disk before this returns.
     */
    public void updateVersionForNotShowingFwUpgradeReminder(String version) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                mContext.getString(R.string.preference_file), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(mContext.getString(R.string.preference_value_do_not_show_again_fw_reminder_in_version), version);
        editor.commit();
    }

    /**
     * Returns an empty string when no version has been stored.
     */
    public String getVersionForNotShowingFwUpgradeReminder() {
        String doNotShowAgainInVersion = getPrefs().getString(mContext.getString(R.string.preference_value_do_not_show_again_fw_reminder_in_version), "");
        return doNotShowAgainInVersion;
    }

}
