/*
 * Drives the Trim pane against a simulated robot and remote controller, and checks both the trim
 * the pane shows and the trim packets it sends. openTrimPane must run first: it primes the robot's
 * answer to the trim query, connects, opens the pane and waits until both bars show that trim. The
 * helpers then act through the pad, the buttons, the bars or the controller's stick, and wait on
 * the Station until the sent trim or the view matches. Each test gets a new Station, released
 * afterwards.
 */
package com.fenvara.GroundStation.settings;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.testing.Station;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.views.TwoDimensionSeekPad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import dji.common.airlink.ChannelSelectionMode;

import static com.fenvara.GroundStation.testing.Station.shorts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Trim pane, the robot (trim, opcode 0x100) and the remote controller played by the
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimPaneTest {

    /**
     * Built anew before each test and released after it, so no test sees another's robot,
     * controller or screen.
     */
    private Station mStation;
    private View mPane;
    private TwoDimensionSeekPad mPad;

    @Before
    public void start() throws Exception {
        mStation = new Station();
    }

    @After
    public void release() throws Exception {
        mStation.release();
    }

    /** Connects a robot holding this trim, then opens the Trim pane and waits for the trim shown. */
    private void openTrimPane(final int pitch, final int roll) throws Exception {
        // The robot answers the trim query with this pitch and roll as two shorts, which the pane
        // loads when it opens.
        mStation.answer(FlinkPacket.ACTION_GET, 0x100, shorts(pitch, roll));
        mStation.connect(3, ChannelSelectionMode.AUTO);
        mPane = mStation.openPane("Trim");
        mPad = (TwoDimensionSeekPad) mPane.findViewById(R.id.pitch_roll_trim_pad);
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                // Each bar shows trim plus 330, so its 0..660 progress covers trims from -330 to
                // 330; for example, pitch 100 is progress 430.
                return bar(R.id.pitch_trim_bar).getProgress() == pitch + 330 && bar(R.id.roll_trim_bar).getProgress() == roll + 330;
            }
        });
    }

    private SeekBar bar(int id) {
        return (SeekBar) mPane.findViewById(id);
    }

    private List<FlinkPacket> trimSets() {
        return mStation.requests(FlinkPacket.ACTION_SET, 0x100);
    }

    /** Waits until the last trim sent is this one. */
    private void untilTrimSent(final int pitch, final int roll) throws Exception {
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                List<FlinkPacket> sets = trimSets();
                // Only the newest set counts, because the pane may already have sent intermediate
                // trims.
                return !sets.isEmpty() && Arrays.equals(shorts(pitch, roll), sets.get(sets.size() - 1).getPayload());
            }
        });
    }

    /** The remote controller's right stick, waited for until the pad shows it over the trim. */
    private void stick(final int pitch, final int roll, boolean c1) throws Exception {
        Station.controllerSticks(pitch, roll, c1);
        // The pad's secondary marker is trim plus stick, clamped to ±330; roll trim -50 with stick
        // -20 gives x = -70.
        final float x = Math.max(-330, Math.min(330, bar(R.id.roll_trim_bar).getProgress() - 330 + roll));
        // Negated because the pad's y grows downward while positive pitch is drawn upward; pitch
        // 100 is y = -100.
        final float y = -Math.max(-330, Math.min(330, bar(R.id.pitch_trim_bar).getProgress() - 330 + pitch));
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return mPad.getSecondaryXValue() == x && mPad.getSecondaryYValue() == y;
            }
        });
    }

    /** C1 pressed, the right stick centred: the auto-trim starts sampling the stick. */
    private void pressC1() throws Exception {
        stick(0, 0, true);
        final TextView instructions = (TextView) mPane.findViewById(R.id.trim_instructions);
        mStation.until(new Station.Condition() {
            @Override
            public boolean holds() {
                return instructions.getText().toString().equals(mStation.activity.getString(R.string.instruction_trim_with_rc_stick_in_progress));
            }
        });
    }

    /** A finger put down on the pad, at this fraction of its width and height, through the pane. */
    private void touchPad(float fractionX, float fractionY) {
        int[] pad = new int[2];
        int[] pane = new int[2];
        mPad.getLocationInWindow(pad);
        mPane.getLocationInWindow(pane);
        // The event goes through the pane, so the pad's offset within the pane is added to the
        // fraction of its size.
        float x = pad[0] - pane[0] + fractionX * mPad.getWidth();
        float y = pad[1] - pane[1] + fractionY * mPad.getHeight();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, act as a tap.
        mPane.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mPane.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String instructions() {
        return ((TextView) mPane.findViewById(R.id.trim_instructions)).getText().toString();
    }

    @Test
    public void trimPaneShowsTheRobotsTrimAndSendsTheUsersChanges() throws Exception {
        mStation.answer(FlinkPacket.ACTION_SET, 0x100);
        openTrimPane(100, -50);
        // The pad's x is roll and its y is negated pitch, so trim (100, -50) is drawn at (-50,
        // -100).
        assertEquals(-50f, mPad.getXValue(), 0f);
        assertEquals(-100f, mPad.getYValue(), 0f);

        // The pad is guarded: a touch on it changes nothing until its guard is tapped.
        touchPad(0.75f, 0.25f);
        mStation.runFor(100);
        // Because the guard blocked the first tap, no trim was sent.
        assertTrue(trimSets().isEmpty());
        mPane.findViewById(R.id.trim_pad_guard).performClick();
        assertEquals(View.GONE, mPane.findViewById(R.id.trim_pad_guard).getVisibility());
        // A quarter from the top right corner: roll and pitch each half of their range, 330.
        touchPad(0.75f, 0.25f);
        untilTrimSent(165, 165);
        assertEquals(495, bar(R.id.pitch_trim_bar).getProgress());
        assertEquals(495, bar(R.id.roll_trim_bar).getProgress());

        // Each fine-tuning step is 10: pitch goes from 165 to 155, and roll zero then sets roll to
        // 0.
        mPane.findViewById(R.id.fine_tuning_pitch_minus).performClick();
        untilTrimSent(155, 165);
        mPane.findViewById(R.id.fine_tuning_roll_zero).performClick();
        untilTrimSent(155, 0);
        // Progress 300 minus the 330 offset is a roll of -30, which the pad then shows as x = -30.
        bar(R.id.roll_trim_bar).setProgress(300);
        untilTrimSent(155, -30);
        assertEquals(-30f, mPad.getXValue(), 0f);
    }

    @Test
    public void autoTrimAddsTheMeanOfTheRightStickSampledAfterC1() throws Exception {
        mStation.answer(FlinkPacket.ACTION_SET, 0x100);
        openTrimPane(100, -50);

        // Sampling begins once C1 is pressed with the stick centred.
        pressC1();
        stick(40, -20, false);
        stick(50, -10, false);
        stick(60, -30, false);
        // Nothing is sent while sampling runs; the trim goes out only after the run below.
        assertTrue(trimSets().isEmpty());
        mStation.runFor(10000);
        // The three samples average to pitch 50 and roll -20, which are added to the trim: 100 +
        // 50 = 150 and -50 - 20 = -70.
        untilTrimSent(150, -70);
        assertEquals(mStation.activity.getString(R.string.instruction_trim_with_rc_stick_done), instructions());
        // A roll of -70 plus the 330 offset gives progress 260.
        assertEquals(260, bar(R.id.roll_trim_bar).getProgress());
    }

    @Test
    public void autoTrimEndsWithThePaneWhileTheSettingsStayShown() throws Exception {
        openTrimPane(100, -50);
        pressC1();
        // The pager lets the pane's view go, as it does two pages away; the settings stay shown.
        Fragment pane = mStation.pane(2);
        // Page 2 is detached directly, as the pager would do when it drops the pane's view, while
        // the activity stays shown.
        pane.getFragmentManager().beginTransaction().detach(pane).commitNow();
        mStation.runFor(10000);
        // Once the pane's view is gone, the sampling started before it sends no trim.
        assertTrue(trimSets().isEmpty());
    }

    @Test
    public void trimStaysWithinItsRangeAndOneSendIsInFlightUntilAcknowledgedOrTimedOut() throws Exception {
        // Pitch starts one step below its upper limit and roll at its lower limit, so the steps
        // below test both clamps.
        openTrimPane(320, -330);

        // 320 + 10 reaches the limit of 330 exactly.
        mPane.findViewById(R.id.fine_tuning_pitch_plus).performClick();
        untilTrimSent(330, -330);
        // While that send waits for its acknowledgement, further changes wait for it.
        mPane.findViewById(R.id.fine_tuning_pitch_plus).performClick();
        mPane.findViewById(R.id.fine_tuning_roll_minus).performClick();
        mPane.findViewById(R.id.fine_tuning_roll_plus).performClick();
        // A further pitch step stays at 330 (progress 660); roll minus stays at -330, and roll
        // plus moves it to -320.
        assertEquals(660, bar(R.id.pitch_trim_bar).getProgress());
        // No answer for trim sets is primed here, so the first send stays unacknowledged and
        // blocks the three changes.
        mStation.runFor(2900);
        assertEquals(1, trimSets().size());
        // No acknowledgement within 3 s: the latest trim goes out.
        mStation.runFor(200);
        assertEquals(2, trimSets().size());
        // Only the latest trim is sent after the timeout, not one packet for each click.
        assertArrayEquals(shorts(330, -320), trimSets().get(1).getPayload());
        // Acknowledged: nothing more is sent.
        mStation.robot.answer(trimSets().get(1));
        mStation.runFor(3500);
        assertEquals(2, trimSets().size());
    }

    @Test
    public void autoTrimIsRefusedBeyondItsSpreadAndKeptWithinTheRange() throws Exception {
        mStation.answer(FlinkPacket.ACTION_SET, 0x100);
        openTrimPane(300, 0);

        pressC1();
        stick(0, 0, false);
        // The samples 0 and 301 are refused, and nothing is sent.
        stick(301, 0, false);
        mStation.runFor(10000);
        // A refused run shows the failure instruction and leaves the trim unchanged.
        assertEquals(mStation.activity.getString(R.string.instruction_trim_with_rc_stick_failed), instructions());
        assertTrue(trimSets().isEmpty());

        pressC1();
        // The samples 20 and 320 are accepted, but adding them to pitch 300 exceeds 330.
        stick(20, 0, false);
        stick(320, 0, false);
        mStation.runFor(10000);
        // The result is clamped to the pitch limit of 330, and roll stays at 0.
        untilTrimSent(330, 0);
        assertEquals(mStation.activity.getString(R.string.instruction_trim_with_rc_stick_done), instructions());
    }
}
