/*
 * Shows a title panel whose text and background color come from the fragment's arguments, as set
 * up by SettingsPagerAdapter.
 */
package com.fenvara.GroundStation.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvara.GroundStation.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    private TextView mTxtTitle;

    public PlaceholderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.placeholder_pane, container, false);
        mTxtTitle = (TextView) rootView.findViewById(R.id.panel_title);

        // Arguments must be set before the view is created; the keys read are "title" and
        // "bgcolor".
        Bundle args = getArguments();
        mTxtTitle.setText(args.getString("title"));
        mTxtTitle.setBackgroundColor(args.getInt("bgcolor"));
        return rootView;
    }
}
