/*
 * Shows the display settings pane and saves each choice to a private SharedPreferences file. The
 * controls are an IR target style group, a unit system group, a checklists switch and a thermal
 * warnings switch, plus a button that toggles the aspect ratio. onViewCreated fetches the sound
 * manager from MainActivity, then initUI binds the views, attaches listeners and loads the stored
 * values into the controls. A user change beeps (except the thermal switch) and writes the new
 * value. The radio groups and the thermal switch then ask MainActivity to refresh the display.
 * mEventIsSetProgrammatically suppresses all listener work while stored values are being applied.
 */
package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.fenvara.GroundStation.MainActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.sound.SoundSignalsManager;

public class ImageParamsFragment extends Fragment {
    
    private static final String TAG = ImageParamsFragment.class.getSimpleName();

    /**
     * While true, every listener in initUI returns without beeping or writing. This keeps the
     * loading of stored values into the controls from echoing back into preferences or triggering
     * display updates.
     */
    private boolean mEventIsSetProgrammatically;

    private Button mVideoSizeCycleButton;
    private RadioGroup mIRTargetStyleGroup;
    private RadioGroup mUnitSystemGroup;
    private Switch mChecklistsSwitch;
    private Switch mThermalWarningsSwitch;

    /**
     * Taken from MainActivity in onViewCreated and used for the beep by the button, both radio
     * listeners and the checklist listener.
     */
    private SoundSignalsManager mSoundManager;

    /**
     * Position in this array is the value stored for the IR target preference: 0 off, 1 corners, 2
     * full. Reordering it changes the meaning of already saved values.
     */
    private int[] mIRTargetStyleRadioButtonMatch = new int[] {
            R.id.radio_camera_target_off,
            R.id.radio_camera_target_corners,
            R.id.radio_camera_target_full
    };

    /**
     * Same index-as-stored-value scheme for units: 0 metric, 1 imperial.
     */
    private int[] mUnitSystemRadioButtonMatch = new int[] {
            R.id.radio_unit_system_metric,
            R.id.radio_unit_system_imperial,
    };

    // Indices into the array of shared preference keys, one per preference
    private static final int KEY_IR_TARGET_TYPE = 0;
    private static final int KEY_UNIT_SYSTEM = 1;

    /**
     * Indexed by KEY_IR_TARGET_TYPE and KEY_UNIT_SYSTEM. Each entry is the string resource whose
     * text is the preference key, so updateSetting resolves it with getString.
     */
    private int[] mSettingsKeysMatch = new int[] {
            R.string.preference_value_ir_target_type,
            R.string.preference_value_unit_system,
    };

    public ImageParamsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_params_pane, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the instance of the sound manager
        Activity activity = getActivity();
        // Only a MainActivity host supplies the sound manager; the instanceof test guards the
        // cast.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity activityImpl = (MainActivity) activity;
            mSoundManager = activityImpl.getSoundManager();
        }

        // Runs after the sound manager lookup, so the listeners installed here find it already
        // set.
        initUI(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nothing here
    }

    private void initUI(View view) {

        // Inflate the buttons and the group objects
        mVideoSizeCycleButton = (Button) view.findViewById(R.id.change_button);

        mIRTargetStyleGroup = (RadioGroup) view.findViewById(R.id.radio_group_camera_target);
        mUnitSystemGroup = (RadioGroup) view.findViewById(R.id.radio_group_unit_system);

        mChecklistsSwitch = (Switch) view.findViewById(R.id.show_checklists_switch);
        mThermalWarningsSwitch = (Switch) view.findViewById(R.id.show_thermal_warnings_switch);

        // Setup listeners
        mVideoSizeCycleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Beeps, then asks the hosting MainActivity to toggle the aspect ratio; no
                // preference is written for this button.
                mSoundManager.playSimpleBeep();
                if(getActivity() != null) {
                    ((MainActivity)getActivity()).toggleAspectRatio();
                }
            }
        });

        mIRTargetStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // Finds the index of the checked radio id and stores that index. A checked id not
                // in the array stores nothing.
                if (!mEventIsSetProgrammatically) {
                    mSoundManager.playSimpleBeep();
                    for (int i = 0; i < mIRTargetStyleRadioButtonMatch.length; i++) {
                        if (checkedId == mIRTargetStyleRadioButtonMatch[i]) {
                            updateSetting(KEY_IR_TARGET_TYPE, i);
                            return;
                        }
                    }
                }
            }
        });

        mUnitSystemGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // Same lookup as the IR group: e.g. checking the imperial button stores 1 under
                // the unit-system key.
                if (!mEventIsSetProgrammatically) {
                    mSoundManager.playSimpleBeep();
                    for (int i = 0; i < mUnitSystemRadioButtonMatch.length; i++) {
                        if (checkedId == mUnitSystemRadioButtonMatch[i]) {
                            updateSetting(KEY_UNIT_SYSTEM, i);
                            return;
                        }
                    }
                }
            }
        });

        mChecklistsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The checklist choice is stored, but no display refresh is requested, unlike the
                // thermal switch.
                if (!mEventIsSetProgrammatically) {
                    mSoundManager.playSimpleBeep();
                    updateChecklistSetting(isChecked);
                }
            }
        });

        mThermalWarningsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // No beep for this switch; the handler stores the value and then notifies
                // MainActivity.
                if (!mEventIsSetProgrammatically) {
                    updateThermalWarningSetting(isChecked);
                }
            }
        });

        // Retrieve the user settings from the shared preferences
        Context context = getActivity();
        // Reading here and writing in the update methods both use the same private file named by
        // R.string.preference_file.
        SharedPreferences sharedPref =
                context.getSharedPreferences(
                        getString(R.string.preference_file),
                        Context.MODE_PRIVATE);

        // Defaults apply only when a key was never written: IR target 2 (full), units 0 (metric),
        // checklists shown, thermal warnings hidden.
        int irFrameSetting = sharedPref.getInt(
                getString(R.string.preference_value_ir_target_type),
                2);
        int unitSetting = sharedPref.getInt(
                getString(R.string.preference_value_unit_system),
                0);
        boolean checklistsShownSetting = sharedPref.getBoolean(
                getString(R.string.preference_value_checklists_shown),
                true);
        boolean thermalWarningsShownSetting = sharedPref.getBoolean(
                getString(R.string.preference_value_thermal_warnings_shown),
                false);

        // Set the UI to the retrieved settings
        mEventIsSetProgrammatically = true;
        // Stored ints index straight into the radio-id arrays, so saved values must stay within
        // 0–2 for the IR target and 0–1 for units.
        mIRTargetStyleGroup.check(mIRTargetStyleRadioButtonMatch[irFrameSetting]);
        mUnitSystemGroup.check(mUnitSystemRadioButtonMatch[unitSetting]);
        mChecklistsSwitch.setChecked(checklistsShownSetting);
        mThermalWarningsSwitch.setChecked(thermalWarningsShownSetting);
        // Cleared only after all four controls are set, so the listener events fired by check()
        // and setChecked() above are ignored.
        mEventIsSetProgrammatically = false;
    }

    // Store the setting given by whichPreference and update the display
    private void updateSetting(int whichPreference,
                               int setting) {
        Activity activity = getActivity();
        SharedPreferences sharedPref =
                activity.getSharedPreferences(
                        getString(R.string.preference_file),
                        Context.MODE_PRIVATE);

        // whichPreference picks the key resource; e.g. updateSetting(KEY_UNIT_SYSTEM, 1) writes 1
        // under the unit-system key.
        int prefStrKey = mSettingsKeysMatch[whichPreference];
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(prefStrKey), setting);
        // commit() finishes writing before it returns, so the notify that follows comes after the
        // new value is stored.
        editor.commit();

        // Update the UI so that the changes take effect
        if (activity instanceof MainActivity) {
            MainActivity activityImpl = (MainActivity) activity;
            activityImpl.notifyDisplaySettingsUpdate();
        }
    }

    /**
     * Persists the checklist switch state only; nothing is notified.
     */
    private void updateChecklistSetting(boolean setting) {
        Activity activity = getActivity();
        SharedPreferences sharedPref =
                activity.getSharedPreferences(
                        getString(R.string.preference_file),
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(getString(R.string.preference_value_checklists_shown), setting);
        editor.commit();
    }

    /**
     * Persists the thermal-warnings state, then notifies MainActivity in the same way as
     * updateSetting.
     */
    private void updateThermalWarningSetting(boolean setting) {
        Activity activity = getActivity();
        SharedPreferences sharedPref =
                activity.getSharedPreferences(
                        getString(R.string.preference_file),
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(getString(R.string.preference_value_thermal_warnings_shown), setting);
        editor.commit();

        // Update the UI so that the changes take effect
        if (activity instanceof MainActivity) {
            MainActivity activityImpl = (MainActivity) activity;
            activityImpl.notifyDisplaySettingsUpdate();
        }
    }
}
