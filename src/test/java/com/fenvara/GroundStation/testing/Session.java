package com.fenvara.GroundStation.testing;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.fenvara.GroundStation.ChecklistActivity;
import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.MainActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.FlinkCommands;
import com.fenvara.GroundStation.transmission.CustomPacketManager;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.usecases.VideoTimingUseCase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.remotecontroller.RCMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app opened on its main screen, with the robot reached through a remote controller: start,
 * connect, answer the handshake, close.
 */
public class Session {

    public final Robot robot;
    private final ActivityController<MainActivity> mController;

    private Session() {
        // The statics are cleared before the activity is built, so the application builds them
        // again on this test's context and clock.
        freshProcess();
        // Frames are drawn as the looper's clock runs, rather than each frame moving the clock on,
        // so the screen's endless blinks do not run the app's timers ahead.
        ShadowChoreographer.setPaused(true);
        // The robot installs the SDK device before the activity exists, so every packet sent from
        // setup reaches it.
        robot = new Robot();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The application keeps its transmission chain, its product and its helpers in statics, bound
     * to the context and the clock of the test that built them; each test runs a new application
     * and a new clock, as a new process would, so they are built again for it.
     */
    private static void freshProcess() {
        try {
            for (Class<?> owner : new Class<?>[]{GroundStationApplication.class, CustomPacketManager.class, VideoTimingUseCase.class}) {
                for (Field field : owner.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Primitives, finals, synthetic fields and mContext are kept; every other
                    // static reference is set to null.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                            && !field.isSynthetic() && !field.getName().equals("mContext")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MainActivity opened as the launcher opens it; nothing connected yet. */
    public static Session start() {
        return new Session();
    }

    public MainActivity activity() {
        return mController.get();
    }

    /**
     * The aircraft, online, reached through a remote controller in this mode; returns once the
     * screen shows the robot connected.
     */
    public void connect(RCMode mode) throws Exception {
        // The controller is attached first, so it is present before robot.connect() builds the
        // aircraft.
        Controller.attach(mode);
        Controller.aircraftOnline();
        Controller.channelSelection(ChannelSelectionMode.AUTO);
        robot.connect();
        // This returns once the pending tint shows; the handshake is answered separately, by
        // handshake().
        waitForTint((ImageView) activity().findViewById(R.id.connection_icon_robot), R.color.main_state_pending);
    }

    /** Waits until the screen tints this icon with this colour. */
    public void waitForTint(final ImageView icon, int color) throws Exception {
        final ColorFilter tint = new PorterDuffColorFilter(ContextCompat.getColor(activity(), color), PorterDuff.Mode.SRC_IN);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tint.equals(icon.getColorFilter());
            }
        });
    }

    /**
     * The robot answers each handshake request the app sends, as a robot of protocol 0.minor with
     * these flight statistics (seconds) would; the steps the app skips are not answered.
     */
    public void handshake(int minor, long totalFlightTime, long lastServiceTime) throws Exception {
        // The version is three shorts: 0, minor, 0.
        robot.answer(robot.nextRequest(FlinkCommands.CMD_VERSION), shorts(0, minor, 0));
        FlinkPacket robotId = robot.nextRequest(FlinkCommands.CMD_ROBOT_ID);
        // The fields of 16 + 40 + 20 + 16 bytes fill the 92 bytes of ascii().
        robot.answer(robotId, ascii("ROBOT-0042", 16, "0123456789abcdef", 40, "build-7", 20, "1.4.2", 16));
        // The clock is asked for only from protocol 0.1 on, and only for a robot addressed as
        // master.
        if (minor >= 1 && robotId.isAboutMaster()) {
            robot.answer(robot.nextRequest(FlinkCommands.CMD_SYSTEM_CLOCK));
        }
        if (minor >= 2) {
            ByteBuffer stats = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            // Times are cast to int, so seconds above 2^31 - 1 wrap. The last 8 bytes are zero.
            stats.putInt((int) totalFlightTime).putInt((int) lastServiceTime).putInt(0).putInt(0);
            robot.answer(robot.nextRequest(FlinkCommands.CMD_FLIGHT_STATS), stats.array());
        }
        Robot.idleFor(100);
    }

    /** The checklist the screen opened last. */
    public Intent nextChecklist() {
        Intent checklist = shadowOf(activity()).getNextStartedActivity();
        assertNotNull("No checklist opened", checklist);
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        return checklist;
    }

    /** The pilot goes through the checklist and comes back to the screen with this choice. */
    public void answerChecklist(Intent checklist, int choice) throws InterruptedException {
        Intent answer = new Intent();
        // The checklist type is echoed back so the screen knows which checklist answered, or -1 if
        // it had none.
        answer.putExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, checklist.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, -1));
        answer.putExtra(ChecklistActivity.ARGUMENT_NEXT_STEP_CHOICE, choice);
        // The activity goes through the lifecycle of coming back from another screen before the
        // result is delivered, and resumes only after it.
        mController.pause().stop().restart().start();
        shadowOf(activity()).receiveResult(checklist, Activity.RESULT_OK, answer);
        mController.resume();
        Robot.idleFor(100);
    }

    /** The main looper's clock runs on by this much at once. */
    public static void timePasses(long millis) {
        // Unlike Robot.idleFor, there are no real sleeps, so the SDK's background threads get no
        // time while the clock jumps.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Nothing more reaches the robot (waits three seconds). */
    public void assertNothingSent() throws InterruptedException {
        FlinkPacket sent;
        try {
            // Any packet that comes is consumed by this check.
            sent = robot.nextRequest();
        } catch (AssertionError nothing) {
            return;
        }
        throw new AssertionError("Sent to the robot: opcode " + sent.getOpcode());
    }

    /** Closes the screen and takes the aircraft and the controller away. */
    public void close() throws Exception {
        // The screen is destroyed before the aircraft leaves, then the device, the controller and
        // the update server are reset for the next test.
        mController.pause().stop().destroy();
        robot.disconnect();
        Robot.release();
        Controller.release();
        UpdateServer.offline();
    }

    /** Runs the main looper until the condition holds, for at most three seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // This takes at most about three seconds of real time. The condition is checked once more
        // after the last wait.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Robot.idle();
            Thread.sleep(20);
        }
        assertTrue("Waited in vain", condition.call());
    }

    /** Whether the sound of this raw resource was played since the screen was started. */
    public static boolean soundPlayed(int rawResource) throws Exception {
        // The pool is read by reflection from the sound manager's private mSoundPool field.
        Field pool = GroundStationApplication.getSoundManager().getClass().getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(GroundStationApplication.getSoundManager())).wasResourcePlayed(rawResource);
    }

    public static byte[] shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            // Each value is cast to a little-endian short: shorts(165, -30) gives a5 00 e2 ff.
            // Values outside the short range wrap.
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    /** Text fields of fixed sizes, given as text, size, text, size... */
    private static byte[] ascii(Object... fields) {
        ByteBuffer buffer = ByteBuffer.allocate(92);
        for (int i = 0; i < fields.length; i += 2) {
            byte[] text = ((String) fields[i]).getBytes();
            int size = (Integer) fields[i + 1];
            // Each text is padded with zeros up to its size, so it must not be longer than its
            // size, and the sizes must add to at most 92.
            buffer.put(text).position(buffer.position() + size - text.length);
        }
        return buffer.array();
    }
}
