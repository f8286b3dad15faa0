package com.fenvara.GroundStation;

import android.view.View;

import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.testing.Session;
import com.fenvara.GroundStation.transmission.FlinkCommands;
import com.fenvara.GroundStation.transmission.FlinkPacket;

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
    public void legacyRobotIsListenedToThroughReportsAndPolledEachSecond() throws Exception {
        MainActivity screen = mSession.activity();
        Robot robot = mSession.robot;
        mSession.connect(RCMode.MASTER);
        mSession.handshake(0, 0, 0);

        FlinkPacket camera = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_CAMERA_STATUS_REPORT, camera.getOpcode());
        assertEquals(FlinkPacket.ACTION_LISTEN, camera.getAction());
        robot.answer(camera);
        FlinkPacket battery = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_BATT_STATUS_REPORT, battery.getOpcode());
        assertEquals(FlinkPacket.ACTION_LISTEN, battery.getAction());
        robot.answer(battery);
        robot.broadcast(FlinkCommands.CMD_BATT_STATUS_REPORT, Session.shorts(236, 15800, 0, 0, 0, 0));

        Robot.idleFor(1000);
        FlinkPacket altitude = robot.nextRequest();
        assertEquals(FlinkCommands.CMD_ALTITUDE, altitude.getOpcode());
        assertEquals(FlinkPacket.ACTION_GET, altitude.getAction());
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
        assertEquals(View.VISIBLE, screen.findViewById(R.id.warning_battery_level).getVisibility());

        Robot.idleFor(1000);
        assertEquals(FlinkCommands.CMD_ALTITUDE, robot.nextRequest().getOpcode());
    }
}
