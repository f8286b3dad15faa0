/*
 * Supplies the settings pager with its panes and titles in one of two layouts: seven standard
 * panes, or nine when debug panes are on, which adds the packet and command test panes.
 * mDebugPanesVisible drives getCount, getPageTitle and getItem together. setDebugPanesVisibility
 * notifies the pager so it re-reads the count. Positions past the listed panes fall back to a
 * PlaceholderFragment.
 */
package com.fenvara.GroundStation.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SettingsPagerAdapter extends FragmentPagerAdapter {

    // Titles when debug panels are available
    private static final String[] TITLES_DBG = { "Image",
                                                 "Radio",
                                                 "Trim",
                                                 "Battery",
                                                 "Controller role",
                                                 "Status",
                                                 "About",
                                                 "Packets",
                                                 "CMD Test" };

    // Titles when debug panels are hidden
    private static final String[] TITLES = { "Image",
                                             "Radio",
                                             "Trim",
                                             "Battery",
                                             "Controller role",
                                             "Status",
                                             "About" };

    /**
     * Background values handed to PlaceholderFragment, chosen by position modulo the array length;
     * e.g. position 9 would use index 1.
     */
    private static final int[] colors = new int[] { -13722113,
                                                    -14433148,
                                                    -1860286,
                                                    -1883553 };

    /**
     * Starts false, so the pager shows the seven standard panes until
     * setDebugPanesVisibility(true) is called.
     */
    private boolean mDebugPanesVisible = false;

    public SettingsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;

        // If the debug panes are displayed, add the item to the adapter
        if (mDebugPanesVisible) {
            // Debug layout: positions 0–6 match the standard panes and 7 and 8 add the test panes,
            // following the order of TITLES_DBG.
            if (position == 0) {
                f = new ImageParamsFragment();
            } else if (position == 1) {
                f = new RadioParamsFragment();
            } else if (position == 2) {
                f = new TrimFragment();
            } else if (position == 3) {
                f = new BatteryStatusFragment();
            } else if (position == 4) {
                f = new ControllerRoleFragment();
            } else if (position == 5) {
                f = new AircraftStatsFragment();
            } else if (position == 6) {
                f = new AboutFragment();
            } else if (position == 7) {
                f = new PacketTestFragment();
            } else if (position == 8) {
                f = new CommandTestFragment();
            } else {
                // The placeholder title is taken from TITLES, not TITLES_DBG, even in the debug
                // layout.
                f = new PlaceholderFragment();
                Bundle args = new Bundle();
                args.putString("title", TITLES[position]);
                args.putInt("bgcolor", colors[position % colors.length]);
                f.setArguments(args);
            }
        } else {
            // Standard layout: each position matches the same index in TITLES.
            if (position == 0) {
                f = new ImageParamsFragment();
            } else if (position == 1) {
                f = new RadioParamsFragment();
            } else if (position == 2) {
                f = new TrimFragment();
            } else if (position == 3) {
                f = new BatteryStatusFragment();
            } else if (position == 4) {
                f = new ControllerRoleFragment();
            } else if (position == 5) {
                f = new AircraftStatsFragment();
            } else if (position == 6) {
                f = new AboutFragment();
            } else {
                f = new PlaceholderFragment();
                Bundle args = new Bundle();
                args.putString("title", TITLES[position]);
                args.putInt("bgcolor", colors[position % colors.length]);
                f.setArguments(args);
            }
        }

        return f;
    }

    public void setDebugPanesVisibility(boolean visible) {
        mDebugPanesVisible = visible;
        // Makes the pager re-query getCount and the page titles after the switch.
        notifyDataSetChanged();
    }

    public boolean debugPanesVisible() {
        return mDebugPanesVisible;
    }

    @Override
    public int getCount() {

        // Return the right count depending on the available panes
        if (mDebugPanesVisible) {
            // The count must match the positions getItem handles: 9 with debug panes, 7 without.
            return TITLES_DBG.length;
        } else {
            return TITLES.length;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mDebugPanesVisible) {
            // Indexed directly, so position must be below getCount for the current mode.
            return TITLES_DBG[position];
        } else {
            return TITLES[position];
        }
    }
}
