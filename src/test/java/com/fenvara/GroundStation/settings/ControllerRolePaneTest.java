package com.fenvara.GroundStation.settings;

import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Controller;
import com.fenvara.GroundStation.testing.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import dji.common.remotecontroller.PairingState;

import static dji.sdksharedlib.extension.KeyHelper.getRemoteControllerKey;
import static org.junit.Assert.assertEquals;

/**
 * Job 12: the Controller role pane over the remote controller, played through the device
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerRolePaneTest {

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
    public void controllerRolePaneShowsRoleAndPairingAndPairs() throws Exception {
        mStation.publish(getRemoteControllerKey("GetPairingState"), PairingState.PAIRED);
        mStation.connectController();
        mPane = mStation.openPane("Controller role");
        untilShown(R.id.controller_role, "Pilot");
        assertEquals("Paired", text(R.id.pairing_state));

        // The tree's remote controller abstraction supports master/slave for no controller type:
        // the role, the search and the lists are refused before any packet goes out. The pane
        // keeps showing the role asked for.
        click(R.id.btn_set_role_slave, "Error when setting controller role to slave: Not supported.");
        assertEquals("Camera operator", text(R.id.controller_role));
        click(R.id.btn_start_pairing, "Finished entering pairing");
        click(R.id.btn_stop_pairing, "Finished stopping pairing");
        assertEquals(Arrays.asList("Enter", "Cancel"), Controller.told);
        click(R.id.btn_search_masters, "Error when searching master RCs: Not supported.");
        click(R.id.btn_list_masters, "Not able to list master RCs: Not supported.");
        click(R.id.btn_list_slaves, "Not able to list slave RCs: Not supported.");
    }

    private void click(int button, String outcome) throws Exception {
        mPane.findViewById(button).performClick();
        untilShown(R.id.status_display, outcome);
    }

    private void untilShown(final int id, final String text) throws Exception {
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(id).equals(text);
            }
        });
    }

    private String text(int id) {
        return ((TextView) mPane.findViewById(id)).getText().toString();
    }
}
