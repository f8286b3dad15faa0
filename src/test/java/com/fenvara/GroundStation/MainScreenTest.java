package com.fenvara.GroundStation;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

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

import dji.common.airlink.ChannelSelectionMode;
import dji.common.remotecontroller.RCMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's jobs from the app's start, with the robot and the remote controller played by
 * the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
    public void connectionProgressFollowsControllerRobotAndHandshakeWithSounds() throws Exception {
        MainActivity screen = mSession.activity();
        Controller.attach(RCMode.MASTER);
        Controller.channelSelection(ChannelSelectionMode.AUTO);
        mSession.robot.connect();
        assertState(screen, R.color.main_state_on, R.color.main_state_off);

        // The aircraft joins the link: the SDK hands the product again.
        Controller.aircraftOnline();
        mSession.robot.connect();
        assertState(screen, R.color.main_state_on, R.color.main_state_pending);

        mSession.handshake(2, 0, 0);
        assertState(screen, R.color.main_state_on, R.color.main_state_on);
        assertTrue(Session.soundPlayed(R.raw.robot_ready));
        assertFalse(Session.soundPlayed(R.raw.robot_disconnected));

        mSession.robot.disconnect();
        assertState(screen, R.color.main_state_off, R.color.main_state_off);
        assertTrue(Session.soundPlayed(R.raw.robot_disconnected));
    }

    @Test
    public void telemetryAfterTheHandshakeIsShown() throws Exception {
        MainActivity screen = mSession.activity();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        FlinkPacket listen = mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY);
        assertEquals(FlinkPacket.ACTION_LISTEN, listen.getAction());
        mSession.robot.answer(listen);

        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(87, 42).altitude(1250)
                .heading(15708).camera(40, 250, 0, -30, 3).recording(FullTelemetryData.CAMERA_REC_RECORDING, 75).led(60).payload());
        Robot.idleFor(100);

        assertEquals("Robot 87%", screen.mTxtRobotBattery.getText().toString());
        assertEquals("4.2 V", screen.mTxtRobotVoltage.getText().toString());
        assertEquals("12.5 m", screen.mDroneAltitudeText.getText().toString());
        assertEquals(90.0f, screen.mHeadingView.getValue(), 0.01f);
        assertEquals("ISO 400 Exp 250 EV 3", screen.mCameraStatusText.getText().toString());
        assertEquals("-30°", screen.mCameraAngleDialText.getText().toString());
        assertEquals(View.VISIBLE, screen.mRecordingIndicator.getVisibility());
        assertEquals("00:01:15", screen.mRecordingTimeText.getText().toString());
        assertEquals("LED 60%", screen.mLEDStatusText.getText().toString());
    }

    private static void assertState(MainActivity screen, int controller, int robot) {
        assertTint(screen, controller, screen.mConnectionIconController);
        assertTint(screen, robot, screen.mConnectionIconRobot);
    }

    private static void assertTint(MainActivity screen, int color, ImageView icon) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(screen, color), PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }
}
