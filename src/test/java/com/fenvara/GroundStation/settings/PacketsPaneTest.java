/*
 * Robolectric tests of the Packets debug pane, clicking hex digits on its keypad through KEYS and
 * sending the typed packet to the robot with the send button. The pane's log is read as text until
 * the expected lines appear. The first test checks what is sent and logged, then the filter and
 * readable modes. The second checks the keypad code that opens the firmware test screen.
 */
package com.fenvara.GroundStation.settings;

import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.FirmwareTestActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.FlinkPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dji.common.airlink.ChannelSelectionMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Packets debug pane: a raw packet typed on its keypad goes to the robot, the packets
 * to and from the robot are logged, broadcasts can be hidden and packets read as words; a code
 * typed and cleared opens the firmware test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketsPaneTest {

    /**
     * Ordered by digit value, so KEYS[d] is the key for hex digit d; type relies on this order.
     */
    private static final int[] KEYS = {R.id.test_keypad_0, R.id.test_keypad_1, R.id.test_keypad_2, R.id.test_keypad_3,
            R.id.test_keypad_4, R.id.test_keypad_5, R.id.test_keypad_6, R.id.test_keypad_7, R.id.test_keypad_8,
            R.id.test_keypad_9, R.id.test_keypad_A, R.id.test_keypad_B, R.id.test_keypad_C, R.id.test_keypad_D,
            R.id.test_keypad_E, R.id.test_keypad_F};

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
    public void packetsPaneSendsARawPacketAndLogsTheTraffic() throws Exception {
        mStation.connect(3, ChannelSelectionMode.AUTO);
        mPane = mStation.openDebugPane("Packets");
        // The robot's broadcasts fill the log's twenty lines; what is sent after them still shows.
        for (int i = 0; i < 20; i++) {
            mStation.robot.broadcast(0x12, Station.telemetry(80, 160, 50, 0, 0, 0));
        }
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(R.id.received_packets_log).contains("<< 15FF0012");
            }
        });

        // A version request (get, to the pilot's robot, id 7), with a slip of the finger deleted.
        type("11070001000");
        // DEL removes only the last digit typed, leaving ten digits.
        mPane.findViewById(R.id.test_keypad_del).performClick();
        assertEquals("1107000100", text(R.id.send_packet_field));
        // Requests recorded so far, so that only what this send adds is inspected below.
        int before = mStation.requests.size();
        mPane.findViewById(R.id.send_packet_button).performClick();
        // The robot answers it; a broadcast follows.
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(R.id.received_packets_log).contains("<< 16070001000000030000");
            }
        });
        // Exactly one request is added: the pane sends the typed packet and nothing else, read
        // back as a GET with identifier 7 and opcode 0x01.
        List<FlinkPacket> sent = mStation.requests.subList(before, mStation.requests.size());
        assertEquals(1, sent.size());
        assertEquals(FlinkPacket.ACTION_GET, sent.get(0).getAction());
        assertEquals(7, sent.get(0).getIdentifier());
        assertEquals(0x01, sent.get(0).getOpcode());
        assertTrue(text(R.id.received_packets_log).contains(">> 1107000100"));

        // A fresh broadcast after the exchange, so that the log holds broadcast lines for the
        // filter to hide.
        mStation.robot.broadcast(0x12, Station.telemetry(80, 160, 50, 0, 0, 0));
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return text(R.id.received_packets_log).contains("<< 15FF0012");
            }
        });
        mPane.findViewById(R.id.filter_packet_button).performClick();
        // The filter removes every broadcast line from the log, not only later ones.
        assertFalse(text(R.id.received_packets_log).contains("15FF0012"));
        mPane.findViewById(R.id.human_readable_button).performClick();
        // In readable mode, the same request and its answer appear as words; the request line ends
        // after the colon because its payload is empty.
        assertTrue(text(R.id.received_packets_log).contains(">> PILOT GET Version [07] f00: "));
        assertTrue(text(R.id.received_packets_log).contains("<< PILOT ACK Version [07] f00: 000003000000"));
    }

    @Test
    public void theFirmwareTestCodeThenClearOpensTheFirmwareTestScreen() throws Exception {
        // There is no connection here: the code works on the keypad alone.
        mPane = mStation.openDebugPane("Packets");
        type("F1AB1C1820C");
        // Clearing after this sequence both empties the field and starts FirmwareTestActivity.
        mPane.findViewById(R.id.test_keypad_clr).performClick();
        assertEquals("", text(R.id.send_packet_field));
        assertEquals(FirmwareTestActivity.class.getName(),
                shadowOf(mStation.activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void type(String hex) {
        for (char digit : hex.toCharArray()) {
            // Character.digit maps 0-9 and A-F, in either case, to 0-15; any other character gives
            // -1, and the array lookup throws.
            mPane.findViewById(KEYS[Character.digit(digit, 16)]).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) mPane.findViewById(id)).getText().toString();
    }
}
