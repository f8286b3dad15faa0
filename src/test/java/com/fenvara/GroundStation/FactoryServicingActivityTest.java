/*
 * Tests the factory servicing screen, reached from the firmware test screen's go-to-service
 * button. The robot is played by the test: requests are taken from it by opcode and answered. The
 * robot's replies reach the output text asynchronously, so awaitOutput polls until the expected
 * text appears. The pitch field holds degrees, and every request carries the pitch as tenths of a
 * degree in a two-byte, low-byte-first signed value. Invalid input sends nothing.
 */
package com.fenvara.GroundStation;

import android.widget.EditText;
import android.widget.TextView;

import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.transmission.FlinkPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The factory servicing screen as the firmware test screen opens it, the robot played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class FactoryServicingActivityTest {

    /**
     * Opcodes that the requests are matched against.
     */
    private static final int SERVICE_DONE = 0x502;
    private static final int CAM_PITCH_CALIB = 0x503;

    private Robot mRobot;
    private FactoryServicingActivity mScreen;
    private TextView mOutput;
    private EditText mPitch;

    @Before
    public void openFromFirmwareTest() throws Exception {
        // The robot is connected before the screens are built, so the screen's first requests
        // reach it.
        mRobot = new Robot();
        mRobot.connect();
        FirmwareTestActivity fwTest = Robolectric.buildActivity(FirmwareTestActivity.class).setup().get();
        fwTest.findViewById(R.id.service_button_go_to_service).performClick();
        // The servicing screen is built from the intent that the firmware test screen started.
        mScreen = Robolectric.buildActivity(FactoryServicingActivity.class, shadowOf(fwTest).getNextStartedActivity()).setup().get();
        mOutput = (TextView) mScreen.findViewById(R.id.service_output);
        mPitch = (EditText) mScreen.findViewById(R.id.service_textedit_camera_pitch);
    }

    @After
    public void release() {
        // Releases the robot after every test.
        Robot.release();
    }

    @Test
    public void resetsServiceTimerReadsAndStepsTheCameraPitchCalibration() throws Exception {
        mScreen.findViewById(R.id.service_button_reset_service_timer).performClick();
        FlinkPacket reset = mRobot.nextRequest(SERVICE_DONE);
        assertEquals(FlinkPacket.ACTION_EXEC, reset.getAction());
        mRobot.answer(reset);
        awaitOutput("Service done : Successful command");

        mScreen.findViewById(R.id.service_button_get_camera_pitch).performClick();
        FlinkPacket read = mRobot.nextRequest(CAM_PITCH_CALIB);
        assertEquals(FlinkPacket.ACTION_GET, read.getAction());
        // -2.5 degrees is -25 tenths, 0xFFE7, sent low byte first.
        mRobot.answer(read, (byte) 0xE7, (byte) 0xFF); // -25: -2.5 degrees
        awaitOutput("Cam pitch read : Success");
        assertEquals("-2.5", mPitch.getText().toString());

        mScreen.findViewById(R.id.service_button_plus_camera_pitch).performClick();
        // Plus adds one degree at once, -2.5 to -1.5, and sends -15 (0xFFF1) as SET.
        assertEquals("-1.5", mPitch.getText().toString());
        FlinkPacket plus = mRobot.nextRequest(CAM_PITCH_CALIB);
        assertEquals(FlinkPacket.ACTION_SET, plus.getAction());
        assertArrayEquals(new byte[]{(byte) 0xF1, (byte) 0xFF}, plus.getPayload());
        mRobot.answer(plus);
        awaitOutput("Cam pitch set : Success");

        mScreen.findViewById(R.id.service_button_minus_camera_pitch).performClick();
        mScreen.findViewById(R.id.service_button_minus_camera_pitch).performClick();
        // Each minus click sends its own SET: -2.5 gives -25 (0xFFE7) and -3.5 gives -35 (0xFFDD).
        assertEquals("-3.5", mPitch.getText().toString());
        assertArrayEquals(new byte[]{(byte) 0xE7, (byte) 0xFF}, mRobot.nextRequest(CAM_PITCH_CALIB).getPayload());
        assertArrayEquals(new byte[]{(byte) 0xDD, (byte) 0xFF}, mRobot.nextRequest(CAM_PITCH_CALIB).getPayload());

        mPitch.setText("12.5");
        mScreen.findViewById(R.id.service_button_set_camera_pitch).performClick();
        // 12.5 degrees is 125 tenths, 0x007D, so the high byte is 0.
        assertArrayEquals(new byte[]{125, 0}, mRobot.nextRequest(CAM_PITCH_CALIB).getPayload());
    }

    @Test
    public void emptyOrWrongNumberSendsNothingAndTenthsAreTruncated() throws Exception {
        mPitch.setText("");
        mScreen.findViewById(R.id.service_button_set_camera_pitch).performClick();
        assertEquals("Invalid input", mOutput.getText().toString());
        mPitch.setText("-");
        mScreen.findViewById(R.id.service_button_plus_camera_pitch).performClick();
        assertEquals("Invalid input", mOutput.getText().toString());
        // A step from an invalid value leaves the text as it was.
        assertEquals("-", mPitch.getText().toString());

        // The first calibration request the robot sees is the valid one: -1.27 degrees sent as -12.
        mPitch.setText("-1.27");
        mScreen.findViewById(R.id.service_button_set_camera_pitch).performClick();
        // -12 is 0xFFF4; the hundredths of -1.27 are cut off, not rounded.
        assertArrayEquals(new byte[]{(byte) 0xF4, (byte) 0xFF}, mRobot.nextRequest(CAM_PITCH_CALIB).getPayload());
    }

    /** Waits for the answer the robot's reply posts to the output text. */
    private void awaitOutput(String text) throws InterruptedException {
        // Polls for at most 150 rounds of 20 ms, about three seconds.
        for (int i = 0; i < 150 && !text.equals(mOutput.getText().toString()); i++) {
            Robot.idleFor(20);
        }
        assertEquals(text, mOutput.getText().toString());
    }
}
