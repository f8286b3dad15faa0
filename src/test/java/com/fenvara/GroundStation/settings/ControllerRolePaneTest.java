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

import java.util.Arrays;

import dji.common.remotecontroller.Information;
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
    public void controllerRolePaneShowsAndChangesRoleAndPairing() throws Exception {
        mStation.publish(getRemoteControllerKey("GetPairingState"), PairingState.PAIRED);
        mStation.publish(getRemoteControllerKey("IsMasterSlaveModeSupported"), true);
        mStation.publish(getRemoteControllerKey("AvailableMasters"), new Information[]{information("Pilot A", "1234", 87)});
        mStation.publish(getRemoteControllerKey("SlaveList"), new Information[]{information("Camera B", "5678", 64)});
        mStation.connectController();
        mPane = mStation.openPane("Controller role");
        untilShown(R.id.controller_role, "Pilot");
        assertEquals("Paired", text(R.id.pairing_state));

        click(R.id.btn_set_role_slave, "Finished setting controller role to slave");
        assertEquals("Camera operator", text(R.id.controller_role));
        click(R.id.btn_start_pairing, "Finished entering pairing");
        click(R.id.btn_stop_pairing, "Finished stopping pairing");
        click(R.id.btn_search_masters, "Finished searching master RCs");
        assertEquals(Arrays.asList("Mode=SLAVE", "StartPairing", "StopPairing", "StartSearchMaster"), mStation.calls);

        mPane.findViewById(R.id.btn_list_masters).performClick();
        untilShown(R.id.master_rc_listing, "Master RCs:\nPilot A pw1234 87\n");
        mPane.findViewById(R.id.btn_list_slaves).performClick();
        untilShown(R.id.master_rc_listing, "Slave RCs\nCamera B pw5678 64\n");
    }

    private static Information information(String name, String password, int signalQuality) {
        return new Information.Builder().name(name).password(password).signalQuality((short) signalQuality).build();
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
