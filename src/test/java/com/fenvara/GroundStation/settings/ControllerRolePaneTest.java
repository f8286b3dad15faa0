/*
 * Robolectric tests of the Controller role settings pane, each on a fresh Station that is released
 * afterwards. Values published on remote controller keys, together with Controller's told, masters
 * and slaves collections, set what the controller reports and record what it was sent. Each step
 * clicks a pane button and waits until a text view shows the expected outcome. The tests cover
 * setting a role, pairing commands and listings, a refused role, a tap with no controller, and a
 * reply after the pane is removed.
 */
package com.fenvara.GroundStation.settings;

import android.support.v4.app.Fragment;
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
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.product.ProductManager;

import static dji.sdksharedlib.extension.KeyHelper.getRemoteControllerKey;
import static org.junit.Assert.assertEquals;

/**
 * The Controller role pane over the remote controller, played through the device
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
    public void controllerRolePaneShowsRoleAndPairingThenSetsRolePairsSearchesAndLists() throws Exception {
        // Published before the controller connects, so the pane reads it when it opens.
        mStation.publish(getRemoteControllerKey("GetPairingState"), PairingState.PAIRED);
        mStation.connectController();
        mPane = mStation.openPane("Controller role");
        untilShown(R.id.controller_role, "Pilot");
        assertEquals("Paired", text(R.id.pairing_state));

        // The LB2 controller has master/slave mode: it becomes a slave, searches for masters and
        // lists the masters found and its slaves.
        click(R.id.btn_set_role_slave, "Finished setting controller role to slave");
        assertEquals("Camera operator", text(R.id.controller_role));
        click(R.id.btn_start_pairing, "Finished entering pairing");
        click(R.id.btn_stop_pairing, "Finished stopping pairing");
        click(R.id.btn_search_masters, "Finished searching master RCs");
        // The controller must have been told to enter pairing, cancel it and search, in that
        // order, one entry per button.
        assertEquals(Arrays.asList("Enter", "Cancel", "Search"), Controller.told);
        // Master listings show name, "pw" and quality; slave listings pad the password to four
        // digits, so 7 reads "pw0007".
        Controller.masters.put(3, model(3, "Robot1", 0, 80));
        Controller.slaves.put(5, model(5, "Cam", 7, 87));
        mPane.findViewById(R.id.btn_list_masters).performClick();
        untilShown(R.id.master_rc_listing, "Master RCs:\nRobot1 pw 80\n");
        mPane.findViewById(R.id.btn_list_slaves).performClick();
        untilShown(R.id.master_rc_listing, "Slave RCs\nCam pw0007 87\n");
    }

    @Test
    public void aRoleRefusedByTheControllerIsNotShown() throws Exception {
        // A P3/P4 controller has no master/slave mode.
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.P3P4);
        mStation.connectController();
        mPane = mStation.openPane("Controller role");
        untilShown(R.id.controller_role, "Pilot");
        click(R.id.btn_set_role_slave, "Error when setting controller role to slave: Not supported.");
        assertEquals("Pilot", text(R.id.controller_role));
    }

    /**
     * With no controller connected, the role reads "Unknown" and a tap on master still leaves it
     * so after 100 ms.
     */
    @Test
    public void aRoleTappedWithNoControllerConnectedIsNotSent() throws Exception {
        mPane = mStation.openPane("Controller role");
        mPane.findViewById(R.id.btn_set_role_master).performClick();
        mStation.runFor(100);
        assertEquals("Unknown", text(R.id.controller_role));
    }

    /**
     * Passes if running pending work for 100 ms after the pane's fragment is removed throws
     * nothing; the fragment is found by matching its view to the pane's view.
     */
    @Test
    public void aReplyArrivingAfterThePaneWentIsDropped() throws Exception {
        mStation.connectController();
        mPane = mStation.openPane("Controller role");
        untilShown(R.id.controller_role, "Pilot");
        mPane.findViewById(R.id.btn_set_role_slave).performClick();
        // The user leaves the pane before the controller's reply is handed on.
        Fragment pane = null;
        for (Fragment shown : mStation.activity.getSupportFragmentManager().getFragments()) {
            if (shown.getView() == mPane) pane = shown;
        }
        pane.getFragmentManager().beginTransaction().remove(pane).commitNow();
        mStation.runFor(100);
    }

    /**
     * Fills a controller entry for the masters and slaves maps, which key it by the same id.
     */
    private static DataRcGetSlaveList.RcModel model(int id, String name, int password, int quality) {
        DataRcGetSlaveList.RcModel model = new DataRcGetSlaveList.RcModel();
        model.id = id;
        model.name = name;
        model.password = password;
        model.quality = quality;
        return model;
    }

    private void click(int button, String outcome) throws Exception {
        mPane.findViewById(button).performClick();
        untilShown(R.id.status_display, outcome);
    }

    /**
     * Waits through Station.until until the view with this id shows exactly this text.
     */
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
