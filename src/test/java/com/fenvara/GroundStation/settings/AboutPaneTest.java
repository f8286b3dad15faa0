package com.fenvara.GroundStation.settings;

import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.FlinkPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dji.internal.version.VersionManager;
import dji.common.airlink.ChannelSelectionMode;

import static org.junit.Assert.assertEquals;

/**
 * The About pane, its versions fetched from the remote controller and, one after the
 * other with retry, from the robot; ten taps on the app version show the debug panes.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPaneTest {

    private Station mStation;
    private View mPane;

    @Before
    public void start() throws Exception {
        mStation = new Station();
    }

    @After
    public void release() throws Exception {
        mStation.release();
    }

    @Test
    public void aboutPaneShowsTheVersionsAndTenTapsShowTheDebugPanes() throws Exception {
        VersionManager.getInstance().setRcVersion("01.02.0300");
        mStation.answer(FlinkPacket.ACTION_GET, 0x0D, (byte) 1, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8);
        mStation.connect(3, ChannelSelectionMode.AUTO);
        int before = mStation.requests.size();
        mPane = mStation.openPane("About");
        untilShown(R.id.robot_id_text, "ROBOT-0042");
        assertEquals("1.0.2", text(R.id.app_version_text));
        assertEquals("01.02.0300", text(R.id.controller_version_text));
        assertEquals("0.3.0", text(R.id.protocol_version_text));
        assertEquals("1.4.2", text(R.id.robot_fw_version_text));
        assertEquals("412\nRev. a1b2c3", text(R.id.build_id_text));

        // The camera's version was asked but not answered: it is asked again 2 s later.
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return mStation.requests(FlinkPacket.ACTION_GET, 0x0B).size() == 1;
            }
        });
        mStation.answer(FlinkPacket.ACTION_GET, 0x0B, Station.strings(84, 64, "CAM-7", 20, "3.1.0"));
        mStation.runFor(2000);
        untilShown(R.id.air_unit_version_text, "BL 1.2.3.4\nFW 5.6.7.8");
        assertEquals("3.1.0", text(R.id.camera_version_text));
        List<Integer> asked = new ArrayList<>();
        for (FlinkPacket request : mStation.requests.subList(before, mStation.requests.size())) {
            if (request.getOpcode() < 0x10 && request.getOpcode() != 0x03) asked.add(request.getOpcode());
        }
        assertEquals(Arrays.asList(0x01, 0x0A, 0x0B, 0x0B, 0x0D), asked);

        for (int tap = 0; tap < 9; tap++) {
            mPane.findViewById(R.id.app_version_text).performClick();
        }
        assertEquals(7, mStation.activity.getPagerAdapter().getCount());
        mPane.findViewById(R.id.app_version_text).performClick();
        assertEquals(9, mStation.activity.getPagerAdapter().getCount());
        assertEquals("CMD Test", mStation.activity.getPagerAdapter().getPageTitle(8));
        mStation.openPane("Packets");
    }

    private void untilShown(final int id, final String shown) throws Exception {
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(id).equals(shown);
            }
        });
    }

    /** The text as it shows: the robot pads its text fields with zeros. */
    private String text(int id) {
        return ((TextView) mPane.findViewById(id)).getText().toString().replace("\u0000", "");
    }
}
