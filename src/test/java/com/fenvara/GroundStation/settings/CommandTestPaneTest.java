package com.fenvara.GroundStation.settings;

import android.app.DialogFragment;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import dji.common.airlink.ChannelSelectionMode;

import static com.fenvara.GroundStation.testing.Station.ints;
import static com.fenvara.GroundStation.testing.Station.shorts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The CMD Test debug pane: each ask, listen and set button shows its result in its status
 * field, the robot answering; the system clock is set through the date then the time pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandTestPaneTest {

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
    public void everyButtonShowsItsResultAndTheClockIsSetThroughThePickers() throws Exception {
        int get = FlinkPacket.ACTION_GET;
        mStation.answer(get, 0x106, shorts(1234));
        mStation.answer(FlinkPacket.ACTION_LISTEN, 0x106);
        mStation.answer(FlinkPacket.ACTION_UNLISTEN, 0x106);
        mStation.answer(get, 0x11, shorts(875, 16800, 5200, 600, 1200, 300));
        mStation.answer(get, 0x100, shorts(10, -20));
        mStation.answer(FlinkPacket.ACTION_SET, 0x100);
        mStation.answer(get, 0x07, shorts(355, 360, 375, 400, 410, 420, 300, 310));
        mStation.answer(get, 0x211, cameraReport());
        mStation.answer(get, 0x203, shorts(-45));
        mStation.answer(get, 0x200, shorts(400));
        mStation.answer(get, 0x301, (byte) 75);
        mStation.refuse(FlinkPacket.ACTION_SET, 0x301, FlinkPacket.ERROR_CODE_INVALID_ARGUMENTS);
        mStation.answer(get, 0x0B, Station.strings(84, 64, "CAM-7", 20, "3.1.0"));
        mStation.answer(get, 0x0D, (byte) 1, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8);
        mStation.answer(get, 0x243, spaceLeft());
        mStation.answer(get, 0x13, (byte) 23);
        mStation.connect(3, ChannelSelectionMode.AUTO);
        mStation.answer(get, 0x03, ints(1718372730));
        mPane = mStation.openDebugPane("CMD Test");

        ask(R.id.btn_ask_altitude, R.id.status_altitude, "1234 cm");
        ask(R.id.btn_ask_battery, R.id.status_battery,
                "87.5% 16800mV 5200mA / 600 secs left / 1200 secs since battery change / 300 secs since takeoff");
        ask(R.id.btn_ask_trim, R.id.status_trim, "Pitch 10 / Roll -20");
        ask(R.id.btn_ask_temperatures, R.id.status_temperatures,
                "LED left 35.5\u00B0 right 36.0\u00B0 bottom 37.5\u00B0\nElectronics 40.0\u00B0 41.0\u00B0 42.0\u00B0 Thermal 30.0\u00B0 31.0\u00B0");
        ask(R.id.btn_ask_camera, R.id.status_camera, "ISO 400 Exp 250 Mode 1 Pitch -30\u00B0 High exposure true WBmode 2 R 10 G 20 B 30 EVc 3\n"
                + " Source 1 Thermal cam 1 25\u00B0 26\u00B0 Recording 2 61s Cards: 1 3");
        ask(R.id.btn_ask_camera_angle, R.id.status_camera_angle, "-45\u00B0");
        ask(R.id.btn_ask_camera_iso, R.id.status_camera_iso, "ISO 400");
        ask(R.id.btn_ask_led_power, R.id.status_led_power, "75%");
        ask(R.id.btn_ask_version, R.id.status_version, "Version 0.3.0");
        ask(R.id.btn_ask_robot_id, R.id.status_robot_id, "ID: ROBOT-0042\nRevision: a1b2c3\nBuild 412, Firmware 1.4.2");
        ask(R.id.btn_ask_camera_id, R.id.status_camera_id, "ID: CAM-7\nFirmware: 3.1.0");
        ask(R.id.btn_ask_lb_status, R.id.status_lb_status, "Binding: 1\nBootloader 1.2.3.4 - Firmware 5.6.7.8");
        ask(R.id.btn_ask_flight_stats, R.id.status_flight_stats, "Total flight time: 10:00:00, Service at: 00:00:00\nArmings: 12, Collisions: 1");
        ask(R.id.btn_ask_camera_space, R.id.status_camera_space, "Remaining video 01:00:00, 1000b/2000b\nRemaining log 00:30:00, 300b/400");
        ask(R.id.btn_ask_batt_resistance, R.id.status_batt_resistance, "23m\u03A9");
        mPane.findViewById(R.id.btn_ask_system_time).performClick();
        untilShown(R.id.status_system_time, "Timestamp: 1718372730\n", true);

        // Listening: the robot's altitude broadcasts are shown in the theme's colour.
        mPane.findViewById(R.id.btn_listen_altitude).performClick();
        untilSent(FlinkPacket.ACTION_LISTEN, 0x106, 1);
        mStation.robot.broadcast(0x106, shorts(1500));
        untilShown(R.id.status_altitude, "1500 cm", false);
        assertEquals(ContextCompat.getColor(mStation.activity, R.color.theme_1), text(R.id.status_altitude).getCurrentTextColor());
        mPane.findViewById(R.id.btn_unlisten_altitude).performClick();
        untilSent(FlinkPacket.ACTION_UNLISTEN, 0x106, 1);

        // Sets: the trim is taken; the LED power is refused, and says so.
        input(R.id.input_trim_p, "15");
        input(R.id.input_trim_r, "-25");
        mPane.findViewById(R.id.btn_set_trim).performClick();
        untilSent(FlinkPacket.ACTION_SET, 0x100, 1);
        assertArrayEquals(shorts(15, -25), mStation.requests(FlinkPacket.ACTION_SET, 0x100).get(0).getPayload());
        input(R.id.input_led_power, "150");
        ask(R.id.btn_set_led_power, R.id.status_led_power, "Set action returned error : Invalid arguments");
        assertEquals(Color.WHITE, text(R.id.status_led_power).getCurrentTextColor());

        // The system clock: a date, then a time, picked; then set.
        mPane.findViewById(R.id.btn_input_system_time).performClick();
        Robot.idle();
        DatePickerDialog date = (DatePickerDialog) dialog("Datepickerdialog");
        date.onDayOfMonthSelected(2024, 5, 14);
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Robot.idle();
        DialogFragment time = dialog("Timepickerdialog");
        ((RadialPickerLayout) time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(13, 45, 30));
        time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Robot.idle();
        assertEquals("1718372730", ((EditText) mPane.findViewById(R.id.input_system_time)).getText().toString());
        mStation.answer(FlinkPacket.ACTION_SET, 0x03);
        mPane.findViewById(R.id.btn_set_system_time).performClick();
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                List<FlinkPacket> sets = mStation.requests(FlinkPacket.ACTION_SET, 0x03);
                return sets.size() == 2;
            }
        });
        assertArrayEquals(ints(1718372730), mStation.requests(FlinkPacket.ACTION_SET, 0x03).get(1).getPayload());
    }

    private static byte[] cameraReport() {
        ByteBuffer report = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        report.putShort((short) 400).putShort((short) 250).put((byte) 1).putShort((short) -30).put((byte) 1);
        report.put((byte) 2).put((byte) 10).put((byte) 20).put((byte) 30).put((byte) 3).put((byte) 1);
        report.put((byte) 1).putShort((short) 25).putShort((short) 26).put((byte) 2).putShort((short) 61).put((byte) 0x13);
        return report.array();
    }

    @Test
    public void answerToAQueryLeftPendingWhenThePaneWentIsDropped() throws Exception {
        mStation.connect(3, ChannelSelectionMode.AUTO);
        mPane = mStation.openDebugPane("CMD Test");
        mPane.findViewById(R.id.btn_ask_battery).performClick();
        untilSent(FlinkPacket.ACTION_GET, 0x11, 1);
        Fragment pane = mStation.pane(mStation.activity.getPagerAdapter().getCount() - 1);
        pane.getFragmentManager().beginTransaction().remove(pane).commitNow();
        // The robot goes: its pending query is answered with an error.
        mStation.robot.disconnect();
    }

    private static byte[] spaceLeft() {
        ByteBuffer space = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        space.putShort((short) 3600).putInt(1000).putInt(2000).putShort((short) 1800).putInt(300).putInt(400);
        return space.array();
    }

    private void ask(int button, int status, String shown) throws Exception {
        mPane.findViewById(button).performClick();
        untilShown(status, shown, false);
    }

    private void untilShown(final int status, final String shown, final boolean start) throws Exception {
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                String text = text(status).getText().toString().replace("\u0000", "");
                return start ? text.startsWith(shown) : text.equals(shown);
            }
        });
    }

    private void untilSent(final int action, final int opcode, final int count) throws Exception {
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return mStation.requests(action, opcode).size() == count;
            }
        });
    }

    private DialogFragment dialog(String tag) {
        DialogFragment dialog = (DialogFragment) mStation.activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " shown", dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private void input(int field, String text) {
        ((EditText) mPane.findViewById(field)).setText(text);
    }

    private TextView text(int id) {
        return (TextView) mPane.findViewById(id);
    }
}
