/*
 * Robolectric tests of the Status settings pane. The station answers opcode 0x140 with total
 * flight seconds, flight seconds at the last service, armings and collisions. The pane shows the
 * totals and the time to the next service. flown replaces that answer and, once the pane is open,
 * resets the handshake so the new answer is read.
 */
package com.fenvara.GroundStation.settings;

import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.FlinkPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.common.airlink.ChannelSelectionMode;

import static com.fenvara.GroundStation.testing.Station.ints;
import static org.junit.Assert.assertEquals;

/**
 * The Status pane, with the robot's flight stats (0x140) and the next service.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusPaneTest {

    private static final long LAST_SERVICE = 100000;
    /**
     * 50 hours in seconds, 180000; the service is due that long after LAST_SERVICE.
     */
    private static final long SERVICE_PERIOD = 50 * 3600;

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
    public void statusPaneShowsTheFlightStatsAndTheNextService() throws Exception {
        // 250000 s flown; last serviced at 100000 s of flight.
        mStation.answer(FlinkPacket.ACTION_GET, 0x140, ints(250000, LAST_SERVICE, 12, 3));
        mStation.connect(3, ChannelSelectionMode.AUTO);
        mPane = mStation.openPane("Status");
        // 150000 s have passed since the service out of 180000, so 30000 s (8h20m) remain; the
        // 250000 s total shows as 69:26:40.
        untilService(R.string.next_service_instructions, "8h20m");
        assertEquals("69:26:40", text(R.id.flight_stats_content));
        assertEquals("12", text(R.id.stats_armings));
        assertEquals("3", text(R.id.stats_collisions));
    }

    @Test
    public void serviceIsSoonFromFiveHoursLeftAndOverdueOnceItsTimeIsPast() throws Exception {
        // 18000 s left shows 5h00m with the normal text, and 17999 s is truncated to 4h59m with
        // the soon text. The soon text still holds at exactly 0 s left, and 60 s past the service,
        // the overdue text shows 0h01m.
        flown(SERVICE_PERIOD - 18000);
        mStation.connect(3, ChannelSelectionMode.AUTO);
        mPane = mStation.openPane("Status");
        untilService(R.string.next_service_instructions, "5h00m");

        flown(SERVICE_PERIOD - 17999);
        untilService(R.string.next_service_soon_instructions, "4h59m");
        flown(SERVICE_PERIOD);
        untilService(R.string.next_service_soon_instructions, "0h00m");
        flown(SERVICE_PERIOD + 60);
        untilService(R.string.next_service_overdue_instructions, "0h01m");
    }

    /**
     * The robot has flown this long since its last service; once connected, it tells so on a new
     * handshake, as after the app resets it.
     */
    private void flown(long sinceService) throws Exception {
        mStation.answer(FlinkPacket.ACTION_GET, 0x140, ints(LAST_SERVICE + sinceService, LAST_SERVICE, 0, 0));
        // Before the first connect, the handshake reads the new answer by itself, so only an open
        // pane needs the reset.
        if (mPane != null) {
            GroundStationApplication.getConnectionStateManagerInstance().resetHandshakeStatus();
        }
    }

    private void untilService(int text, String duration) throws Exception {
        final String expected = mStation.activity.getString(text, duration);
        mStation.runUntil(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(R.id.flight_service_content).equals(expected);
            }
        });
    }

    private String text(int id) {
        return ((TextView) mPane.findViewById(id)).getText().toString();
    }
}
