/*
 * Drives the main screen through a Session, with a connected controller and a robot that the test
 * plays. Each test starts a fresh session through startConnected or Session.start and closes it
 * after the test. It checks the resent listen request, the controller battery shown in two places,
 * and the hot-tablet and video-timer warnings. Time is moved with Robot.idleFor and
 * Session.timePasses rather than by waiting. The last test reads logback's configuration again and
 * checks that a Timber message lands in the log file under the files folder.
 */
package com.fenvara.GroundStation;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.fenvara.GroundStation.testing.Controller;
import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.testing.Session;
import com.fenvara.GroundStation.testing.Telemetry;
import com.fenvara.GroundStation.transmission.FlinkCommands;
import com.fenvara.GroundStation.transmission.FlinkPacket;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.android.AndroidContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.nio.file.Files;

import dji.common.remotecontroller.RCMode;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The background jobs under the main screen, from the app's start: listen requests resent until
 * acknowledged, the controller's and the link's callbacks shared, the tablet's temperature and the
 * video timing turned into warnings.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Session mSession;

    @After
    public void close() throws Exception {
        // Every test here assigns mSession, so the session is closed after each one.
        mSession.close();
    }

    /**
     * Connects the controller in MASTER mode and answers the handshake with (2, 0, 0), so the main
     * screen's jobs are running when the test begins.
     */
    private MainActivity startConnected() throws Exception {
        mSession = Session.start();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        return mSession.activity();
    }

    @Test
    public void listenRequestIsResentUntilTheRobotAcknowledgesIt() throws Exception {
        startConnected();
        Robot robot = mSession.robot;
        // The first request after the handshake is a LISTEN for full telemetry; it is left
        // unanswered here.
        FlinkPacket listen = robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY);
        assertEquals(FlinkPacket.ACTION_LISTEN, listen.getAction());
        // Within 3000 ms with no answer, the same LISTEN request is sent again.
        Robot.idleFor(3000);
        FlinkPacket again = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_FULL_TELEMETRY, again.getOpcode());
        assertEquals(FlinkPacket.ACTION_LISTEN, again.getAction());

        // Once the robot answers the LISTEN, 6000 ms pass without any further request.
        robot.answer(again);
        Robot.idleFor(6000);
        mSession.assertNothingSent();
    }

    @Test
    public void controllerBatteryReachesTheScreenAndTheBatteryPane() throws Exception {
        MainActivity screen = startConnected();
        Intent tabletBattery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // The tablet reports level 80 of scale 100; the broadcast is sticky, so a receiver
        // registered later still gets it.
        tabletBattery.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100);
        screen.sendStickyBroadcast(tabletBattery);
        screen.mSettingsShowButton.performClick();
        // Page 3 is the pane that holds rc_batt, which is read below.
        screen.mSettingsPager.setCurrentItem(3);
        Robot.idleFor(100);

        // A controller at 55 percent shows as "RC 55%" on the main screen and "55%" in the pane.
        Controller.battery(55);
        assertEquals("RC 55%", screen.mTxtControllerBattery.getText().toString());
        assertEquals("55%", ((TextView) screen.mSettingsPager.findViewById(R.id.rc_batt)).getText().toString());
    }

    @Test
    public void hotTabletRaisesTheDeviceWarning() throws Exception {
        MainActivity screen = startConnected();
        // Answering the LISTEN lets the telemetry broadcasts below reach the screen.
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        View warning = screen.findViewById(R.id.warning_hot_device);

        // At 46 degrees the hot-device warning shows; closing it hides it.
        tabletAt(46);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(screen.getString(R.string.warning_hot_device), ((TextView) warning.findViewById(R.id.text)).getText().toString());
        warning.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, warning.getVisibility());

        // At 51 degrees the warning shows again even though it was closed, now with the critical
        // text.
        tabletAt(51);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(screen.getString(R.string.warning_hot_device_critical), ((TextView) warning.findViewById(R.id.text)).getText().toString());
    }

    /** The video timer counts on System.currentTimeMillis: instrumented, it reads the looper's clock. */
    @Test
    @Config(instrumentedPackages = "com.fenvara.GroundStation.utils")
    public void longVideoSessionRaisesThePossibleBadVideoWarning() throws Exception {
        Controller.videoLink();
        MainActivity screen = startConnected();
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        View warning = screen.findViewById(R.id.warning_possible_bad_video);
        // 899000 ms is 14 min 59 s and the warning stays hidden; 61000 ms more makes 960000 ms, 16
        // min, and it shows.
        Session.timePasses(899000);
        assertEquals(View.GONE, warning.getVisibility());

        Session.timePasses(61000);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void messagesLoggedThroughTimberReachTheLogFileInTheFilesFolder() throws Exception {
        mSession = Session.start();
        // Each test is a new run of the app, but the host keeps logback's set-up from the first
        // test, with that test's files folder: it is read again, as at a start.
        LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Resetting drops the configuration kept from the first test; setupProperties sets the
        // Android properties, such as the files folder, and autoConfig reads the configuration
        // again.
        logging.reset();
        new AndroidContextUtil().setupProperties(logging);
        new ContextInitializer(logging).autoConfig();
        Timber.tag("Probe").i("Logged at " + System.nanoTime());
        // The log file is logs/groundstation.log under this run's files folder; the line must
        // carry the INFO level and the "Probe" tag.
        File log = new File(mSession.activity().getFilesDir(), "logs/groundstation.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("INFO  Probe: Logged at "));
    }

    /** The tablet's battery reports its temperature, then the robot its telemetry. */
    private void tabletAt(int degrees) throws InterruptedException {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // EXTRA_TEMPERATURE is in tenths of a degree, so 46 degrees is sent as 460.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, degrees * 10);
        mSession.activity().sendStickyBroadcast(battery);
        Robot.idleFor(100);
        // Telemetry follows the temperature, so the warning is only checked after both have
        // arrived.
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().payload());
        Robot.idleFor(100);
    }
}
