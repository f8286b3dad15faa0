package com.fenvara.GroundStation;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.fenvara.GroundStation.testing.Controller;
import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.testing.Session;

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

    private static void assertState(MainActivity screen, int controller, int robot) {
        assertTint(screen, controller, screen.mConnectionIconController);
        assertTint(screen, robot, screen.mConnectionIconRobot);
    }

    private static void assertTint(MainActivity screen, int color, ImageView icon) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(screen, color), PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }
}
