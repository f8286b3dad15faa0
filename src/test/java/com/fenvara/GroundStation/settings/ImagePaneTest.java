/*
 * Robolectric test of the Image settings pane, checking its control clicks through the
 * PreferencesAccessor and the main activity's views. It first checks the video preview's width.
 * After connecting and one telemetry broadcast, it checks the altitude units, the thermal target
 * frame and the thermal camera warning.
 */
package com.fenvara.GroundStation.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.PreferencesAccessor;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.common.airlink.ChannelSelectionMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Image pane's choices are kept in the preferences and the main screen follows them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePaneTest {

    private Station mStation;

    @Before
    public void start() throws Exception {
        mStation = new Station();
    }

    @After
    public void release() throws Exception {
        mStation.release();
    }

    @Test
    public void imageChoicesAreKeptAndTheMainScreenFollowsThem() throws Exception {
        View pane = mStation.openPane("Image");
        View video = mStation.activity.findViewById(R.id.video_previewer_surface);
        // Before any change, the video preview fills the width of its parent.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);

        pane.findViewById(R.id.change_button).performClick();
        pane.findViewById(R.id.radio_camera_target_corners).performClick();
        pane.findViewById(R.id.radio_unit_system_imperial).performClick();
        // Each switch click toggles it, so the values asserted below mean checklists started on
        // and the thermal camera setting started off.
        pane.findViewById(R.id.show_checklists_switch).performClick();
        pane.findViewById(R.id.show_thermal_warnings_switch).performClick();

        PreferencesAccessor preferences = GroundStationApplication.getPreferencesAccessor();
        // The corners target radio stores 1 as the IR frame setting, and the imperial radio stores
        // 1 as the unit system.
        assertEquals(1, preferences.getIrFrameSetting());
        assertEquals(1, preferences.getUnitSystemSetting());
        assertFalse(preferences.getAreChecklistsEnabled());
        assertTrue(preferences.getIsThermalCameraUsed());
        // The video keeps its 16:9 shape instead of filling the screen.
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);

        mStation.connect(3, ChannelSelectionMode.AUTO);
        // Altitude 1000 and the not-working flag go to the main screen; under imperial units 1000
        // shows as 33 ft, and the flag is expected to show the thermal warning now that the
        // thermal camera setting is on.
        mStation.robot.broadcast(0x12, Station.telemetry(80, 160, 50, 1000, 0, FullTelemetryData.FLAG_THERMAL_CAM_NOT_WORKING));
        final TextView altitude = (TextView) mStation.activity.findViewById(R.id.drone_altitude_text);
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return altitude.getText().toString().equals("33 ft");
            }
        });
        View target = mStation.activity.findViewById(R.id.camera_ir_target);
        assertEquals(View.VISIBLE, target.getVisibility());
        // The target view's background must come from the corners drawable, matching the radio
        // picked above.
        assertEquals(R.drawable.main_ir_target_corners, shadowOf(target.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, mStation.activity.findViewById(R.id.warning_thermal_camera).getVisibility());
        // No takeoff checklist once the robot is ready.
        assertNull(shadowOf(mStation.activity).getNextStartedActivity());
    }
}
