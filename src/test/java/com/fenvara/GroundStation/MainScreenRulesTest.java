/*
 * Checks the rules behind the main screen's jobs by playing the robot and the controller through a
 * Session. The session is created before each test and closed after it. Tests drive time with
 * Robot.idleFor and inject telemetry with robot.broadcast, then read the resulting views and
 * warnings. Handshakes are run with a version number and two time values, and a disconnect
 * followed by connect starts a new handshake with new values. Version 2 takes battery warning
 * levels from the app, version 3 from the robot's flags, and version 0 uses the legacy reports and
 * polling.
 */
package com.fenvara.GroundStation;

import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.testing.Controller;
import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.testing.Session;
import com.fenvara.GroundStation.testing.Telemetry;
import com.fenvara.GroundStation.transmission.FlinkCommands;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.common.remotecontroller.RCMode;

import static org.junit.Assert.assertEquals;

/**
 * The rules the main screen's jobs rest on: the handshake's timeouts and retries, the warning
 * thresholds, legacy against full telemetry.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    private Session mSession;

    @Before
    public void start() {
        mSession = Session.start();
    }

    @After
    public void close() throws Exception {
        mSession.close();
    }

    @Test
    public void handshakeStepLeftUnansweredRestartsTheHandshakeTwoSecondsAfterItsTimeout() throws Exception {
        MainActivity screen = mSession.activity();
        Robot robot = mSession.robot;
        mSession.connect(RCMode.MASTER);
        // Sent at most 100 ms before connect() returns: the retry comes 2 s after the 2 s timeout.
        assertEquals(FlinkCommands.CMD_VERSION, robot.nextRequest().getOpcode());
        // 3800 ms after the version request, still nothing new has been sent.
        Robot.idleFor(3800);
        mSession.assertNothingSent();
        // By 4100 ms the version request has been resent; answering it with (0, 2, 0) moves on to
        // the robot-id request.
        Robot.idleFor(300);
        robot.answer(robot.nextRequest(FlinkCommands.CMD_VERSION), Session.shorts(0, 2, 0));
        assertEquals(FlinkCommands.CMD_ROBOT_ID, robot.nextRequest().getOpcode());

        // A step left unanswered restarts the whole handshake, and so does each attempt after it.
        Robot.idleFor(4100);
        // The robot id is left unanswered for 4100 ms, so the handshake starts over from the
        // version request.
        assertEquals(FlinkCommands.CMD_VERSION, robot.nextRequest().getOpcode());
        // That version request is also left unanswered; the handshake retried after it is then run
        // to the end, and the robot icon takes the on colour.
        Robot.idleFor(4100);
        mSession.handshake(2, 0, 0);
        assertEquals(ContextCompat.getColor(screen, R.color.main_state_on),
                ((PorterDuffColorFilter) screen.mConnectionIconRobot.getColorFilter()).getColor());
    }

    @Test
    public void batteryWarningLevelsComeFromTheAppBefore03AndFromTheRobotAfter() throws Exception {
        MainActivity screen = mSession.activity();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        // With version 2 the app sets the levels: 25 gives no warning, 24 and 10 give low, and 9
        // gives critical.
        assertBatteryWarning(screen, 25, 0, null);
        assertBatteryWarning(screen, 24, 0, R.string.warning_battery_level_low);
        assertBatteryWarning(screen, 10, 0, R.string.warning_battery_level_low);
        assertBatteryWarning(screen, 9, FullTelemetryData.FLAG_BATTERY_LEVEL_LOW, R.string.warning_battery_level_critical);

        // Disconnecting and connecting again runs a new handshake, this time with version 3.
        mSession.robot.disconnect();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(3, 0, 0);
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        // With version 3 the robot's flags decide: 5% without flags gives no warning, while 60%
        // gives low or critical from the flags alone.
        assertBatteryWarning(screen, 5, 0, null);
        assertBatteryWarning(screen, 60, FullTelemetryData.FLAG_BATTERY_LEVEL_LOW, R.string.warning_battery_level_low);
        assertBatteryWarning(screen, 60, FullTelemetryData.FLAG_BATTERY_LEVEL_LOW | FullTelemetryData.FLAG_BATTERY_LEVEL_CRITICAL,
                R.string.warning_battery_level_critical);

        View controller = screen.findViewById(R.id.warning_controller_battery);
        // The controller warning stays hidden at 15 percent and shows at 14.
        Controller.battery(15);
        assertEquals(View.GONE, controller.getVisibility());
        Controller.battery(14);
        assertEquals(View.VISIBLE, controller.getVisibility());
    }

    @Test
    public void serviceIsDueSoonFrom45HoursAfterTheLastServiceAndOverduePast50() throws Exception {
        MainActivity screen = mSession.activity();
        View service = screen.findViewById(R.id.warning_service_due);
        // Times are in seconds; 45 * 3600 is 162000 s, 45 hours.
        long lastService = 1000000;
        mSession.connect(RCMode.MASTER);
        // One second short of 45 hours since the last service: no warning.
        mSession.handshake(2, lastService + 45 * 3600 - 1, lastService);
        assertEquals(View.GONE, service.getVisibility());

        mSession.robot.disconnect();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, lastService + 45 * 3600, lastService);
        assertEquals(View.VISIBLE, service.getVisibility());
        // At exactly 45 hours, 5 h 00 min are left before the 50-hour mark.
        assertEquals(screen.getString(R.string.next_service_soon_instructions, "5 h 00 min"), textOf(service));

        mSession.robot.disconnect();
        mSession.connect(RCMode.MASTER);
        // 51 h 30 min since the last service is 1 h 30 min past the 50-hour mark.
        mSession.handshake(2, lastService + 51 * 3600 + 1800, lastService);
        assertEquals(View.VISIBLE, service.getVisibility());
        assertEquals(screen.getString(R.string.next_service_overdue_instructions, "1 h 30 min"), textOf(service));
    }

    private void assertBatteryWarning(MainActivity screen, int percent, int errorFlags, Integer text) throws Exception {
        // Broadcasts one telemetry packet with the given battery percent and error flags, then
        // gives the screen 100 ms to react.
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(percent, 40).errorFlags(errorFlags).payload());
        Robot.idleFor(100);
        View warning = screen.findViewById(R.id.warning_battery_level);
        // A null text means the warning must be hidden.
        assertEquals(text == null ? View.GONE : View.VISIBLE, warning.getVisibility());
        if (text != null) {
            assertEquals(screen.getString(text), textOf(warning));
        }
    }

    private static String textOf(View warning) {
        return ((TextView) warning.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void legacyRobotIsListenedToThroughReportsAndPolledEachSecond() throws Exception {
        MainActivity screen = mSession.activity();
        Robot robot = mSession.robot;
        mSession.connect(RCMode.MASTER);
        mSession.handshake(0, 0, 0);

        // The legacy robot is first asked to LISTEN to camera reports, then battery reports; each
        // request goes out only after the previous one is answered.
        FlinkPacket camera = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_CAMERA_STATUS_REPORT, camera.getOpcode());
        assertEquals(FlinkPacket.ACTION_LISTEN, camera.getAction());
        robot.answer(camera);
        FlinkPacket battery = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_BATT_STATUS_REPORT, battery.getOpcode());
        assertEquals(FlinkPacket.ACTION_LISTEN, battery.getAction());
        robot.answer(battery);
        // A battery report of 236 and 15800 is shown as "Robot 24%" and "15.8 V".
        robot.broadcast(FlinkCommands.CMD_BATT_STATUS_REPORT, Session.shorts(236, 15800, 0, 0, 0, 0));

        // After one second the screen polls with GET, first altitude, then LED power once the
        // altitude is answered.
        Robot.idleFor(1000);
        FlinkPacket altitude = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_ALTITUDE, altitude.getOpcode());
        assertEquals(FlinkPacket.ACTION_GET, altitude.getAction());
        // 830 is shown as "8.3 m".
        robot.answer(altitude, Session.shorts(830));
        FlinkPacket led = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_LED_POWER, led.getOpcode());
        robot.answer(led, (byte) 40);
        Robot.idleFor(100);

        assertEquals("Robot 24%", screen.mTxtRobotBattery.getText().toString());
        assertEquals("15.8 V", screen.mTxtRobotVoltage.getText().toString());
        assertEquals("8.3 m", screen.mDroneAltitudeText.getText().toString());
        assertEquals("LED 40%", screen.mLEDStatusText.getText().toString());
        assertEquals(View.GONE, screen.mTxtArmingStatus.getVisibility());
        // 24% is under the app's 25% line, so the battery warning shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.warning_battery_level).getVisibility());

        // One second later, altitude is asked again.
        Robot.idleFor(1000);
        assertEquals(FlinkCommands.CMD_ALTITUDE, robot.nextRequest().getOpcode());
    }
}
