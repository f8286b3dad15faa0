package com.fenvara.GroundStation.settings;

import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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
    public void controllerRolePaneShowsTheRoleAndThePairingState() throws Exception {
        mStation.publish(getRemoteControllerKey("GetPairingState"), PairingState.PAIRED);
        mStation.publish(getRemoteControllerKey("IsMasterSlaveModeSupported"), true);
        mStation.connectController();
        mPane = mStation.openPane("Controller role");
        untilShown(R.id.controller_role, "Pilot");
        assertEquals("Paired", text(R.id.pairing_state));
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
