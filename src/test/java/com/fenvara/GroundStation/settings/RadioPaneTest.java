/*
 * Robolectric tests of the Radio settings pane over the Lightbridge link keys, each on a fresh
 * Station that is released afterwards. Values published on link keys set what the link reports.
 * The pane's toggles, channel bars and signal text are then awaited with Station.until, and the
 * settings the pane writes are read back in order from Station.calls. The main screen's manual
 * channel banner is checked alongside, because the pane's channel mode changes it.
 */
package com.fenvara.GroundStation.settings;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.views.BarGaugeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.airlink.LightbridgeDataRate;
import dji.common.airlink.LightbridgeTransmissionMode;
import dji.common.remotecontroller.RCMode;
import dji.sdksharedlib.extension.KeyHelper;

import static com.fenvara.GroundStation.testing.Station.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Radio pane over the Lightbridge link, the radio link played through the device
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPaneTest {

    private Station mStation;

    @Before
    public void start() throws Exception {
        mStation = new Station();
    }

    @After
    public void release() throws Exception {
        mStation.release();
    }

    /**
     * Values published before connecting are what the pane shows on opening: channel index 2
     * checks btn_channel_3, and a 6 Mbps rate checks btn_data_rate_6. After a sweep and the RSSI
     * values, the pane fills the channel bars and the signal text. Choosing channel 5, low latency
     * and 10 Mbps writes each setting once. Switching to auto channel then removes the main
     * screen's manual channel banner.
     */
    @Test
    public void radioPaneShowsTheLinkAndSetsChannelModeBandwidthAndRate() throws Exception {
        // The link reports channel index 2 (the third channel), chosen by hand.
        mStation.publish(link("Channel"), 2);
        mStation.publish(link("TransmissionMode"), LightbridgeTransmissionMode.HIGH_QUALITY);
        mStation.publish(link("DataRate"), LightbridgeDataRate.BANDWIDTH_6_MBPS);
        mStation.connect(3, ChannelSelectionMode.MANUAL);
        final View manualChannelWarning = mStation.activity.findViewById(R.id.warning_manual_radio_channel);
        assertEquals(View.VISIBLE, manualChannelWarning.getVisibility());

        final View pane = mStation.openPane("Radio");
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return toggle(pane, R.id.btn_channel_3).isChecked() && toggle(pane, R.id.btn_data_rate_6).isChecked();
            }
        });
        assertFalse(toggle(pane, R.id.btn_channel_auto).isChecked());
        assertTrue(toggle(pane, R.id.btn_bandwidth_high_quality).isChecked());

        // The second of these eight sweep values, -89, is the one expected on info_channel_2 and
        // its bar.
        Station.sweep(-90, -89, -88, -87, -86, -85, -84, -83);
        mStation.publish(link("AircraftAntennaRSSI"), new LightbridgeAntennaRSSI(-60, -62));
        mStation.publish(link("RemoteControllerAntennaRSSI"), new LightbridgeAntennaRSSI(-70, -71));
        mStation.publish(link("UplinkSignalQuality"), 80);
        mStation.publish(link("DownlinkSignalQuality"), 90);
        final TextView secondChannel = (TextView) pane.findViewById(R.id.info_channel_2);
        final TextView signal = (TextView) pane.findViewById(R.id.signal_strength_view);
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return secondChannel.getText().toString().contains("-89") && signal.getText().toString().contains("90");
            }
        });
        assertEquals("CH 1\n-89 dBm", secondChannel.getText().toString());
        assertEquals(-89f, ((BarGaugeView) pane.findViewById(R.id.bar_channel_2)).getValue(), 0f);
        // Averaged with the sweep the link held when the pane opened: (-100 - 89) / 2.
        assertEquals(-94f, ((BarGaugeView) pane.findViewById(R.id.bar_channel_2_avg)).getValue(), 0f);
        // Fixed-width columns, two rows of three readings each.
        assertEquals("LB 1         :  -60   LB 2         :  -62   Q Uplink   :   80   \n"
                + "Controller 1 :  -70   Controller 2 :  -71   Q Downlink :   90   ", signal.getText().toString());

        pane.findViewById(R.id.btn_channel_5).performClick();
        pane.findViewById(R.id.btn_bandwidth_low_latency).performClick();
        pane.findViewById(R.id.btn_data_rate_10).performClick();
        // Each toggle group keeps one button checked, so choosing a new one unchecks the one
        // before.
        assertTrue(toggle(pane, R.id.btn_channel_5).isChecked());
        assertFalse(toggle(pane, R.id.btn_channel_3).isChecked());
        assertFalse(toggle(pane, R.id.btn_bandwidth_high_quality).isChecked());
        assertFalse(toggle(pane, R.id.btn_data_rate_6).isChecked());

        // Auto channel: the main screen's manual channel warning goes.
        pane.findViewById(R.id.btn_channel_auto).performClick();
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return manualChannelWarning.getVisibility() == View.GONE;
            }
        });
        // Auto reads the channel again: the link reports the one set, counted from 0.
        assertTrue(toggle(pane, R.id.btn_channel_5).isChecked());
        assertFalse(toggle(pane, R.id.btn_channel_6).isChecked());
        // Only the calls from the first "Channel=5" on are compared, so whatever was recorded
        // before it is ignored; the four settings must follow in the order they were clicked.
        assertEquals(Arrays.asList("Channel=5", "TransmissionMode=LOW_LATENCY", "DataRate=BANDWIDTH_10_MBPS", "ChannelSelectionMode=AUTO"),
                mStation.calls.subList(mStation.calls.indexOf("Channel=5"), mStation.calls.size()));
    }

    /**
     * On a slave controller the pane is covered by slave_controller_warning, and its settings
     * layout is left INVISIBLE rather than removed.
     */
    @Test
    public void radioPaneIsCoveredOnASlaveController() throws Exception {
        mStation.publish(KeyHelper.getRemoteControllerKey("Mode"), RCMode.SLAVE);
        mStation.connect(3, ChannelSelectionMode.MANUAL);

        final View pane = mStation.openPane("Radio");
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return pane.findViewById(R.id.slave_controller_warning).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.INVISIBLE, pane.findViewById(R.id.settings_pane_layout).getVisibility());
        // Only the master reads the channel mode, so the slave shows no manual channel warning.
        assertEquals(View.GONE, mStation.activity.findViewById(R.id.warning_manual_radio_channel).getVisibility());
    }

    /**
     * After the pane's fragment is detached, a later uplink quality of 55 must not reach the
     * signal text that the test still holds.
     */
    @Test
    public void linkUpdatesNoLongerReachThePaneOnceItsViewIsGone() throws Exception {
        mStation.connect(3, ChannelSelectionMode.AUTO);
        final View pane = mStation.openPane("Radio");
        mStation.publish(link("UplinkSignalQuality"), 80);
        final TextView signal = (TextView) pane.findViewById(R.id.signal_strength_view);
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return signal.getText().toString().contains("80");
            }
        });
        // The pager lets the pane's view go, as it does two pages away.
        for (Fragment shown : mStation.activity.getSupportFragmentManager().getFragments()) {
            // Detaching destroys the fragment's view but keeps the fragment in the manager.
            if (shown.getView() == pane) shown.getFragmentManager().beginTransaction().detach(shown).commitNow();
        }
        mStation.publish(link("UplinkSignalQuality"), 55);
        mStation.runFor(100);
        assertFalse(signal.getText().toString().contains("55"));
    }

    /**
     * Throws a ClassCastException if the view with this id is not a ToggleButton.
     */
    private static ToggleButton toggle(View pane, int id) {
        return (ToggleButton) pane.findViewById(id);
    }
}
