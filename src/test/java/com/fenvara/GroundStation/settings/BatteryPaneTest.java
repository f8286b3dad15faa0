/*
 * Robolectric tests of the Battery settings pane against the simulated station. Each test
 * connects, opens the pane, and then waits with until or advances time with runFor before
 * asserting on the pane's text views. Telemetry broadcasts on 0x12 drive the robot's figures, and
 * requests for opcode 0x13 are counted to check when battery resistance is asked again.
 */
package com.fenvara.GroundStation.settings;

import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.views.BarGaugeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.common.airlink.ChannelSelectionMode;

import static org.junit.Assert.assertEquals;

/**
 * The Battery pane, with the robot's full telemetry and battery resistance (0x13), the
 * remote controller's and the tablet's batteries.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryPaneTest {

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
    public void batteryPaneShowsRobotControllerAndTabletBatteries() throws Exception {
        mStation.connect(3, ChannelSelectionMode.AUTO);
        final View pane = mStation.openPane("Battery");
        // The tablet's battery at 37 of 50.
        assertEquals("74%", text(pane, R.id.tablet_batt));

        // Sets the remote controller's charge to 64; the wait below holds only once both this and
        // the robot's broadcast have reached the pane.
        Station.controllerBattery(64);
        mStation.robot.broadcast(0x12, Station.telemetry(87, 168, 52, 0, 125, 0));
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(pane, R.id.rc_batt).equals("64%") && text(pane, R.id.batt_load).equals("87%");
            }
        });
        // From the broadcast above, 168 shows as 16.8 V, 52 as 5.2 A, and 125 seconds as 2:05.
        assertEquals("16.8 V", text(pane, R.id.batt_voltage));
        assertEquals("5.2 A", text(pane, R.id.batt_current));
        assertEquals("2:05", text(pane, R.id.batt_time));
        assertEquals(87f, ((BarGaugeView) pane.findViewById(R.id.robot_batt_gauge)).getValue(), 0f);

        // 101% is the robot telling it does not know its charge.
        mStation.robot.broadcast(0x12, Station.telemetry(101, 168, 52, 0, 126, 0));
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return pane.findViewById(R.id.batt_load_unknown_warning).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, pane.findViewById(R.id.batt_load).getVisibility());
        // Time left still updates, from 126 s to 2:06, while the charge is unknown.
        assertEquals("2:06", text(pane, R.id.batt_time));
    }

    @Test
    public void batteryResistanceIsAskedAgainUntilTheRobotAnswers() throws Exception {
        mStation.connect(3, ChannelSelectionMode.AUTO);
        final View pane = mStation.openPane("Battery");
        assertEquals(1, mStation.requests(FlinkPacket.ACTION_GET, 0x13).size());
        // With no answer yet, the pane has asked 0x13 a second time 2000 ms later.
        mStation.runFor(2000);
        assertEquals(2, mStation.requests(FlinkPacket.ACTION_GET, 0x13).size());

        mStation.answer(FlinkPacket.ACTION_GET, 0x13, (byte) 23);
        mStation.runFor(2000);
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(pane, R.id.batt_resistance).equals("23m\u03A9");
            }
        });
        // A short run lets any request already under way go out before the count is taken; after
        // that, 4000 ms, two retry periods, add no further 0x13 request.
        mStation.runFor(100);
        int asked = mStation.requests(FlinkPacket.ACTION_GET, 0x13).size();
        mStation.runFor(4000);
        assertEquals(asked, mStation.requests(FlinkPacket.ACTION_GET, 0x13).size());
    }

    @Test
    public void batteryResistanceRefusedIsAskedAgainOnlyAfterTheDelay() throws Exception {
        mStation.refuse(FlinkPacket.ACTION_GET, 0x13, FlinkPacket.ERROR_CODE_CANNOT_EXECUTE);
        mStation.connect(3, ChannelSelectionMode.AUTO);
        final View pane = mStation.openPane("Battery");
        // 1000 ms is half the 2000 ms retry period, so a refusal shows Error without the value
        // being asked again yet.
        mStation.runFor(1000);
        assertEquals("Error", text(pane, R.id.batt_resistance));
        assertEquals(1, mStation.requests(FlinkPacket.ACTION_GET, 0x13).size());
    }

    @Test
    public void batteryResistanceIsNotAskedOfARobotBeforeProtocol02() throws Exception {
        // Connecting with 1 rather than 3 as the first argument leaves the resistance block dimmed
        // to alpha 0.3 and empty, and 0x13 is never sent.
        mStation.connect(1, ChannelSelectionMode.AUTO);
        View pane = mStation.openPane("Battery");
        mStation.runFor(100);
        assertEquals(0.3f, pane.findViewById(R.id.block_batt_resistance).getAlpha(), 0f);
        assertEquals("", text(pane, R.id.batt_resistance));
        assertEquals(0, mStation.requests(FlinkPacket.ACTION_GET, 0x13).size());
    }

    private static String text(View pane, int id) {
        return ((TextView) pane.findViewById(id)).getText().toString();
    }
}
