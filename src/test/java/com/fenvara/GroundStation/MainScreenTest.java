/*
 * Robolectric tests that start the main activity through Session and drive it end to end, checking
 * what the screen shows, which activities and dialogs it opens and which sounds it plays. Session,
 * Robot, Controller, UpdateServer and Telemetry supply the robot, remote controller, update
 * server, video link and telemetry frames. Every test calls start first, which keeps the Session
 * in a field so that close can shut it after the test. Connecting follows a fixed order: the
 * controller attaches, the robot connects and then handshakes. After that, the robot is expected
 * to be asked to listen for full telemetry, and its broadcasts update the views. Private helpers
 * at the end read dialog messages, warning banners, icon tints and gauge labels.
 */
package com.fenvara.GroundStation;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvara.GroundStation.data.demo.SimulativeImageLoader;
import com.fenvara.GroundStation.testing.Controller;
import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.testing.Session;
import com.fenvara.GroundStation.testing.Telemetry;
import com.fenvara.GroundStation.testing.UpdateServer;
import com.fenvara.GroundStation.transmission.FlinkCommands;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;
import com.fenvara.GroundStation.views.LinearGaugeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.concurrent.Callable;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.remotecontroller.RCMode;
import dji.midware.natives.FPVController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs from the app's start, with the robot and the remote controller played by
 * the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Colour resource ids for banner backgrounds; assertWarning resolves them with
     * ContextCompat.getColor before comparing.
     */
    private static final int CRITICAL = R.color.main_notification_critical;
    private static final int WARNING = R.color.main_notification_warning;

    /**
     * Set by start and shut by close after each test; it stays null if Session.start throws before
     * returning.
     */
    private Session mSession;

    /**
     * Each test begins here; the Session is also how tests reach the robot, the checklists and the
     * connection steps.
     */
    private MainActivity start() {
        mSession = Session.start();
        return mSession.activity();
    }

    @After
    public void close() throws Exception {
        // Nothing to close when the session was never set.
        if (mSession != null) {
            mSession.close();
        }
    }

    /**
     * The firmware reminder shown at start and the update check must both be dealt with before the
     * first checklist opens. Checking the reminder's box and confirming stores "1.0.2" as the
     * version not to remind about. The update dialog must carry both the published version and its
     * notes. Only after that dialog's negative button does the checklist of type 0 start.
     */
    @Test
    public void firmwareReminderAndUpdateCheckHoldTheChecklistsBack() throws Exception {
        final MainActivity screen = start();
        final Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals(screen.getString(R.string.main_fw_reminder_message), messageOf(reminder));
        // A tenth of a second with the reminder open shows that no checklist was started behind
        // the dialog.
        Robot.idleFor(100);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Published before the reminder is confirmed, so the update is already there when the
        // dialog that follows the reminder comes up.
        UpdateServer.publish("{\"version\": \"1.1.0\", \"notes\": \"Sharper video\"}");
        findCheckBox((ViewGroup) reminder.getWindow().getDecorView()).setChecked(true);
        ((android.support.v7.app.AlertDialog) reminder).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until a dialog other than the reminder is the latest one, because the update
        // dialog is expected to appear some time after the click rather than during it.
        Session.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != reminder;
            }
        });
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(messageOf(update).contains("1.1.0"));
        assertTrue(messageOf(update).contains("Sharper video"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("1.0.2", GroundStationApplication.getPreferencesAccessor().getVersionForNotShowingFwUpgradeReminder());

        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Robot.idleFor(100);
        Intent checklist = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals(0, checklist.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, -1));
    }

    /**
     * Checklists open in mission order. Type 0 opens once the reminder is gone, type 1 after the
     * controller connects and the robot handshakes, and type 2 once the robot has been gone for a
     * while after flying. Turning the checklists preference off keeps the next connection from
     * opening one.
     */
    @Test
    public void checklistsFollowTheMissionUnlessTurnedOff() throws Exception {
        MainActivity screen = start();
        // With the update server offline, only the reminder has to be closed before the first
        // checklist is awaited.
        UpdateServer.offline();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robot.idleFor(100);
        Session.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(mSession.activity()).peekNextStartedActivity() != null;
            }
        });
        Intent initial = mSession.nextChecklist();
        assertEquals(0, initial.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, -1));
        mSession.answerChecklist(initial, ChecklistActivity.NEXT_STEP_CHOICE_CONTINUE);
        // Continuing the initial checklist must not open another one while no robot is connected.
        assertNull(shadowOf(screen).getNextStartedActivity());

        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        Intent takeoff = mSession.nextChecklist();
        assertEquals(1, takeoff.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, -1));
        mSession.answerChecklist(takeoff, ChecklistActivity.NEXT_STEP_CHOICE_CONTINUE);

        // Flying for 20 s, then the robot gone for 20 s: the flight is over.
        Session.timePasses(20000);
        mSession.robot.disconnect();
        Session.timePasses(20000);
        Intent endOfFlight = mSession.nextChecklist();
        assertEquals(2, endOfFlight.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, -1));

        // The preference is turned off before the end-of-flight checklist is answered, so the
        // reconnection right after already sees it off; commit writes synchronously, so the value
        // is in place at once.
        screen.getSharedPreferences(screen.getString(R.string.preference_file), 0).edit()
                .putBoolean(screen.getString(R.string.preference_value_checklists_shown), false).commit();
        mSession.answerChecklist(endOfFlight, ChecklistActivity.NEXT_STEP_CHOICE_CONTINUE);
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The demo image under SimulativeImageLoader's directory fills the video area at start, under
     * the no-signal overlay. Once the robot connects, the overlay gives way to the IR camera
     * target, and bytes from the video link reach the FPV decoder unchanged. A disconnection
     * brings the overlay back and stops listening to the link.
     */
    @Test
    public void videoFeedReachesTheDecoderOverTheDemoImage() throws Exception {
        // The image must exist before start, because the screen is checked for it right after
        // opening; mkdirs covers a directory that does not exist yet. A 16 by 9 PNG gives a width
        // the displayed bitmap can be checked against.
        File demo = new File(SimulativeImageLoader.getImageDir(), "demo.png");
        demo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(demo)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity screen = start();
        assertEquals(View.VISIBLE, screen.mSimulativeImage.getVisibility());
        assertEquals(16, ((BitmapDrawable) screen.mSimulativeImage.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, screen.mNoSignalOverlay.getVisibility());
        assertEquals(View.GONE, screen.mIRCameraTarget.getVisibility());

        // The screen's surface comes up, the link brings its feed, the robot connects.
        screen.mVideoSurface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
        final ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        // Collects only the first size bytes of each buffer handed over, so the output holds
        // exactly what was passed on.
        FPVController.setDecoder(new FPVController.Decoder() {
            @Override
            public void onVideoData(byte[] data, int size) {
                decoded.write(data, 0, size);
            }
        });
        // Taken before the robot connects, so the link exists by the time the screen starts
        // listening to it.
        Controller.VideoLink link = Controller.videoLink();
        mSession.connect(RCMode.MASTER);
        assertEquals(View.GONE, screen.mNoSignalOverlay.getVisibility());
        assertEquals(View.VISIBLE, screen.mIRCameraTarget.getVisibility());
        link.send(new byte[]{0, 0, 0, 1, 0x67});
        // The five bytes sent come out byte for byte in the decoder's output.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, decoded.toByteArray());

        mSession.robot.disconnect();
        assertEquals(View.VISIBLE, screen.mNoSignalOverlay.getVisibility());
        assertEquals(View.GONE, screen.mIRCameraTarget.getVisibility());
        assertFalse(link.isListened());
        // The decoder and the demo file are cleared so later tests start without them; delete
        // returning true also shows the file was still there.
        FPVController.setDecoder(null);
        assertTrue(demo.delete());
    }

    /**
     * The two connection icons are tinted main_state_off, main_state_pending or main_state_on as
     * each link comes up. The controller icon turns on when the controller is attached and the
     * robot connects. The robot icon goes pending when the aircraft joins the link and turns on
     * only after the handshake, which plays robot_ready. Losing the robot turns both icons off and
     * plays robot_disconnected.
     */
    @Test
    public void connectionProgressFollowsControllerRobotAndHandshakeWithSounds() throws Exception {
        MainActivity screen = start();
        Controller.attach(RCMode.MASTER);
        Controller.channelSelection(ChannelSelectionMode.AUTO);
        mSession.robot.connect();
        // The tint changes some time after the connection, so the test waits for it before
        // checking both icons.
        mSession.waitForTint(screen.mConnectionIconController, R.color.main_state_on);
        assertState(screen, R.color.main_state_on, R.color.main_state_off);

        // The aircraft joins the link: the SDK hands the product again.
        Controller.aircraftOnline();
        mSession.robot.connect();
        mSession.waitForTint(screen.mConnectionIconRobot, R.color.main_state_pending);
        assertState(screen, R.color.main_state_on, R.color.main_state_pending);

        mSession.handshake(2, 0, 0);
        assertState(screen, R.color.main_state_on, R.color.main_state_on);
        assertTrue(Session.soundPlayed(R.raw.robot_ready));
        // The disconnection sound must not have played before any disconnection happened.
        assertFalse(Session.soundPlayed(R.raw.robot_disconnected));

        mSession.robot.disconnect();
        assertState(screen, R.color.main_state_off, R.color.main_state_off);
        assertTrue(Session.soundPlayed(R.raw.robot_disconnected));
    }

    /**
     * A controller that reports RCMode.UNKNOWN must still let the handshake bring both icons to
     * main_state_on.
     */
    @Test
    public void aControllerThatDoesNotTellItsModeStillLetsTheRobotHandshake() throws Exception {
        MainActivity screen = start();
        mSession.connect(RCMode.UNKNOWN);
        mSession.handshake(2, 0, 0);
        assertState(screen, R.color.main_state_on, R.color.main_state_on);
    }

    /**
     * One telemetry broadcast after the handshake fills the readouts. Traced through: battery(87,
     * 42) shows "Robot 87%" and "4.2 V", and altitude 1250 shows "12.5 m". A recording time of 75
     * shows "00:01:15", and a heading of 15708 reads 90 degrees. The camera angle -30 appears both
     * as the dial text and as the gauge label nearest the centre line.
     */
    @Test
    public void telemetryAfterTheHandshakeIsShown() throws Exception {
        MainActivity screen = start();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        FlinkPacket listen = mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY);
        assertEquals(FlinkPacket.ACTION_LISTEN, listen.getAction());
        // The listen request is answered, after which the robot's broadcasts are expected to reach
        // the screen.
        mSession.robot.answer(listen);
        // No flight state is known before the robot's first telemetry.
        assertEquals(View.GONE, screen.mTxtArmingStatus.getVisibility());

        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(87, 42).altitude(1250)
                .heading(15708).camera(40, 250, 0, -30, 3).recording(FullTelemetryData.CAMERA_REC_RECORDING, 75).led(60).payload());
        // Gives the broadcast 100 ms to reach the views before they are read.
        Robot.idleFor(100);

        assertEquals("Robot 87%", screen.mTxtRobotBattery.getText().toString());
        assertEquals("4.2 V", screen.mTxtRobotVoltage.getText().toString());
        assertEquals("12.5 m", screen.mDroneAltitudeText.getText().toString());
        assertEquals(90.0f, screen.mHeadingView.getValue(), 0.01f);
        assertEquals("ISO 400 Exp 250 EV 3", screen.mCameraStatusText.getText().toString());
        assertEquals("-30°", screen.mCameraAngleDialText.getText().toString());
        assertEquals("-30°", labelAtCentre(screen.mCameraAngleView));
        assertEquals(View.VISIBLE, screen.mRecordingIndicator.getVisibility());
        assertEquals("00:01:15", screen.mRecordingTimeText.getText().toString());
        assertEquals("LED 60%", screen.mLEDStatusText.getText().toString());
        assertEquals("DISARMED", screen.mTxtArmingStatus.getText().toString());
    }

    /**
     * One telemetry frame with many error flags, a low controller battery, manual channel
     * selection and the handshake's values together raise a set of banners. The banners checked
     * with assertWarning have no close button. Each of the eight in acknowledged has one, and
     * closing it hides that banner while the next one in the list is still visible. A later frame
     * with a full log card turns the missing-card banner into a closeable full-card one.
     */
    @Test
    public void warningsAreShownAndEachAcknowledgementHidesItsOwn() throws Exception {
        MainActivity screen = start();
        // Thermal warnings are switched on and the screen is told to reread its display settings,
        // because the thermal camera banner is among those expected below.
        screen.getSharedPreferences(screen.getString(R.string.preference_file), 0).edit()
                .putBoolean(screen.getString(R.string.preference_value_thermal_warnings_shown), true).commit();
        screen.notifyDisplaySettingsUpdate();
        Controller.attach(RCMode.MASTER);
        Controller.aircraftOnline();
        Controller.channelSelection(ChannelSelectionMode.MANUAL);
        mSession.robot.connect();
        mSession.handshake(3, 170000, 0);
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(101, 40)
                .cards(FullTelemetryData.CARD_STATUS_ABSENT, FullTelemetryData.CARD_STATUS_FULL)
                .errorFlags(FullTelemetryData.FLAG_BATTERY_LEVEL_CRITICAL | FullTelemetryData.FLAG_BAD_BATTERY
                        | FullTelemetryData.FLAG_THERMAL_CAM_NOT_WORKING | FullTelemetryData.FLAG_LOG_SD_CARD_TOO_SLOW
                        | FullTelemetryData.FLAG_PROPULSION_FAILURE | FullTelemetryData.FLAG_CAM_NOT_WORKING).payload());
        Controller.battery(12);
        // These switch positions differ from the (true, false) used where the thrust mode banner
        // stays hidden; here that banner is expected visible and closeable.
        Controller.switches(false, false);

        assertWarning(screen, R.id.warning_battery_level, R.string.warning_battery_level_critical, CRITICAL, false);
        assertWarning(screen, R.id.warning_controller_battery, R.string.main_warning_controller_battery_low, WARNING, false);
        assertWarning(screen, R.id.warning_bad_battery, R.string.main_warning_bad_battery, CRITICAL, false);
        assertWarning(screen, R.id.warning_log_sd_card, R.string.warning_log_sd_card_missing, CRITICAL, false);
        assertWarning(screen, R.id.warning_propulsion, R.string.main_warning_propulsion, CRITICAL, false);
        // Checked by text only; both banners are closed again in the loop below.
        assertEquals(screen.getString(R.string.next_service_soon_instructions, "2 h 46 min"), text(screen, R.id.warning_service_due));
        assertEquals(screen.getString(R.string.warning_camera_sd_card_full), text(screen, R.id.warning_camera_sd_card));
        int[] acknowledged = {R.id.warning_unknown_battery_level, R.id.warning_camera_sd_card, R.id.warning_thrust_mode,
                R.id.warning_service_due, R.id.warning_thermal_camera, R.id.warning_manual_radio_channel,
                R.id.warning_slow_log_sd_card, R.id.warning_camera};
        // Each banner must still be visible on its turn, which shows that closing the earlier ones
        // left it alone.
        for (int id : acknowledged) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
            screen.findViewById(id).findViewById(R.id.close_button).performClick();
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        // These two banners must stay hidden with this frame.
        assertEquals(View.GONE, screen.findViewById(R.id.warning_possible_bad_video).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.warning_hot_device).getVisibility());

        // A full log card, unlike a missing one, can be acknowledged.
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry()
                .cards(FullTelemetryData.CARD_STATUS_FULL, FullTelemetryData.CARD_STATUS_FULL).payload());
        Robot.idleFor(100);
        // As a full-card banner it takes the WARNING colour, a close button and a leading compound
        // drawable, index 0 being the left one.
        assertWarning(screen, R.id.warning_log_sd_card, R.string.warning_log_sd_card_full, WARNING, true);
        assertNotNull(((TextView) screen.findViewById(R.id.warning_log_sd_card).findViewById(R.id.text)).getCompoundDrawables()[0]);
        screen.findViewById(R.id.warning_log_sd_card).findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.warning_log_sd_card).getVisibility());
    }

    /**
     * Flying at a battery of 20 sounds alarm_pulse and shows the flashing battery view. A later
     * frame at 80 during ARMING_DELAY hides the flash as INVISIBLE, not GONE, and starts a
     * countdown at "3" with a ding. After one second the counter reads "2", and the next FLYING
     * frame removes the countdown text.
     */
    @Test
    public void batteryAlarmSoundsAndPreArmingCountsDown() throws Exception {
        MainActivity screen = start();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(20, 40)
                .flightState(FullTelemetryData.AIRCRAFT_STATUS_FLYING).payload());
        Robot.idleFor(100);
        assertTrue(Session.soundPlayed(R.raw.alarm_pulse));
        assertEquals(View.VISIBLE, screen.mBatteryWarningFlashView.getVisibility());

        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(80, 42)
                .flightState(FullTelemetryData.AIRCRAFT_STATUS_ARMING_DELAY).payload());
        Robot.idleFor(100);
        assertEquals(View.INVISIBLE, screen.mBatteryWarningFlashView.getVisibility());
        assertEquals(View.VISIBLE, screen.mArmingDelayText.getVisibility());
        assertEquals("3", screen.mArmingDelayCounterText.getText().toString());
        assertTrue(Session.soundPlayed(R.raw.ding));
        // A second later the counter reads one less.
        Robot.idleFor(1000);
        assertEquals("2", screen.mArmingDelayCounterText.getText().toString());

        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().battery(80, 42)
                .flightState(FullTelemetryData.AIRCRAFT_STATUS_FLYING).payload());
        Robot.idleFor(100);
        assertEquals(View.GONE, screen.mArmingDelayText.getVisibility());
    }

    /**
     * The first POI counter only sets the baseline: 7 plays no shutter, and the step to 8 plays it
     * and shows the POI record view. Tapping the heading view makes the current heading the zero
     * point, so the view reads 0. A later heading of 0 then reads -90, because the old 90 degrees
     * is subtracted.
     */
    @Test
    public void poiRecordIsSignalledAndTheCompassRecentres() throws Exception {
        MainActivity screen = start();
        mSession.connect(RCMode.MASTER);
        mSession.handshake(2, 0, 0);
        mSession.robot.answer(mSession.robot.nextRequest(FlinkCommands.CMD_FULL_TELEMETRY));
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().poiCounter(7).heading(15708).payload());
        Robot.idleFor(100);
        assertFalse(Session.soundPlayed(R.raw.shutter));
        assertEquals(90.0f, screen.mHeadingView.getValue(), 0.01f);

        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().poiCounter(8).heading(15708).payload());
        Robot.idleFor(100);
        assertTrue(Session.soundPlayed(R.raw.shutter));
        assertEquals(View.VISIBLE, screen.mPOIRecordEventView.getVisibility());

        screen.mHeadingView.performClick();
        assertEquals(0.0f, screen.mHeadingView.getValue(), 0.01f);
        // The counter stays at 8, so only the heading changes in this frame.
        mSession.robot.broadcast(FlinkCommands.CMD_FULL_TELEMETRY, new Telemetry().poiCounter(8).heading(0).payload());
        Robot.idleFor(100);
        assertEquals(-90.0f, screen.mHeadingView.getValue(), 0.01f);
    }

    /**
     * Controller.signal, battery and switches are reflected in the three signal gauges, the "RC
     * 64%" text and the altitude mode; with switches (true, false) the mode reads "ALT HOLD" and
     * the thrust mode banner stays hidden.
     */
    @Test
    public void signalGaugesAndControllerDataFollowTheControllerAndTheLink() throws Exception {
        MainActivity screen = start();
        mSession.connect(RCMode.MASTER);
        Controller.signal(-55, -78, 95, 40);
        Controller.battery(64);
        Controller.switches(true, false);

        // Quality steps 0..5 fill the gauge in sixths: the robot gauge shows the worse of its
        // antennas (step 1) and the uplink (step 5).
        assertEquals(5 * 10000 / 6, screen.mControllerSignalGauge.getDrawable().getLevel());
        // Drawable levels run from 0 to 10000, and integer division gives 8333, 3333 and 5000 for
        // five, two and three sixths.
        assertEquals(2 * 10000 / 6, screen.mAircraftSignalGauge.getDrawable().getLevel());
        assertEquals(3 * 10000 / 6, screen.mDownlinkSignalGauge.getDrawable().getLevel());
        assertEquals("RC 64%", screen.mTxtControllerBattery.getText().toString());
        assertEquals("ALT HOLD", screen.mDroneAltitudeModeText.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.warning_thrust_mode).getVisibility());
    }

    /**
     * The settings panel opens and closes with its buttons, and back closes it without finishing
     * the activity. The manual button starts UserManualActivity. Confirming the restart dialog
     * must end the process with status 0 and leave an alarm set to relaunch MainActivity.
     */
    @Test
    public void settingsRestartAndManualButtons() throws Exception {
        MainActivity screen = start();
        View settings = screen.findViewById(R.id.settings_panel);
        screen.mSettingsShowButton.performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        screen.mSettingsCloseButton.performClick();
        assertEquals(View.GONE, settings.getVisibility());
        screen.mSettingsShowButton.performClick();
        screen.onBackPressed();
        assertEquals(View.GONE, settings.getVisibility());
        assertFalse(screen.isFinishing());

        screen.mUserManualButton.performClick();
        assertEquals(UserManualActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.mResetButton.performClick();
        Robot.idleFor(100);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.main_restart_message), messageOf(confirmation));
        // The JVM's security manager is swapped for one that allows everything except exit.
        // System.exit then throws a SecurityException carrying the status instead of stopping the
        // test run. checkPermission has to allow everything so that the old manager can be put
        // back in finally.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((android.support.v7.app.AlertDialog) confirmation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Robot.idleFor(100);
            // Reached only if no exit was attempted within the idle time.
            fail("The app did not end its process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        // The relaunch is read back as the intent saved in the next scheduled alarm's pending
        // intent.
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    /** The gauge's scale label drawn nearest to the indicator line at its centre. */
    private static String labelAtCentre(LinearGaugeView gauge) {
        // The gauge is drawn into a throwaway canvas whose drawText records each label instead of
        // painting it. A label's centre is taken as its baseline y minus half the text size, and
        // the label closest to the view's vertical centre wins, with the earliest drawn kept on a
        // tie. One-element arrays hold the running best so the anonymous canvas can update them.
        // Returns null if the gauge draws no text.
        final float centre = gauge.getHeight() / 2.0f;
        final String[] nearest = new String[1];
        final float[] distance = {Float.MAX_VALUE};
        gauge.draw(new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float d = Math.abs(y - paint.getTextSize() / 2 - centre);
                if (d < distance[0]) {
                    distance[0] = d;
                    nearest[0] = text;
                }
            }
        });
        return nearest[0];
    }

    /**
     * Expects a TextView with id android.R.id.message in the dialog; without one, getText throws a
     * NullPointerException.
     */
    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first CheckBox found, searching nested
     * groups before later siblings, or null if the tree holds none.
     */
    private static CheckBox findCheckBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            CheckBox found = child instanceof CheckBox ? (CheckBox) child
                    : child instanceof ViewGroup ? findCheckBox((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Checks one banner: it is visible, its text view shows the given string, its background is a
     * ColorDrawable of the severity colour, and its close button is visible exactly when closeable
     * is true. Any other background type fails with a ClassCastException.
     */
    private static void assertWarning(MainActivity screen, int id, int text, int severity, boolean closeable) {
        View warning = screen.findViewById(id);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(screen.getString(text), text(screen, id));
        assertEquals(ContextCompat.getColor(screen, severity), ((ColorDrawable) warning.getBackground()).getColor());
        assertEquals(closeable, warning.findViewById(R.id.close_button).getVisibility() == View.VISIBLE);
    }

    private static String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.text)).getText().toString();
    }

    private static void assertState(MainActivity screen, int controller, int robot) {
        assertTint(screen, controller, screen.mConnectionIconController);
        assertTint(screen, robot, screen.mConnectionIconRobot);
    }

    /**
     * Compares the icon's filter with a newly built SRC_IN filter of the resolved colour, so it
     * passes only if the two filters compare equal.
     */
    private static void assertTint(MainActivity screen, int color, ImageView icon) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(screen, color), PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }
}
