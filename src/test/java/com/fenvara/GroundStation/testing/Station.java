package com.fenvara.GroundStation.testing;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.MainActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.transmission.FlinkPacketCodec;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.product.Model;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.internal.version.VersionManager;
import dji.midware.data.model.P3.DataOsdGetPushSweepFrequency;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.product.ProductManager;
import dji.sdk.products.Aircraft;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.DJIParamKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.thirdparty.eventbus.EventBus;

import static org.junit.Assert.assertTrue;

/**
 * The app as a user runs it (GroundStationApplication, then MainActivity), with the tablet's
 * battery, the remote controller, the radio link and the robot played through the device
 * stand-in: the robot answers the requests given to answer(); the remote controller and the radio
 * link give the values published with publish() and take every set and action (kept in calls).
 */
public class Station {

    public final Robot robot = new Robot();
    public final MainActivity activity;
    /** Every request the app sent to the robot, in order. */
    public final List<FlinkPacket> requests = new CopyOnWriteArrayList<>();
    /** The sets ("Key=value") and actions ("Key") the radio link and the remote controller took. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final ActivityController<MainActivity> mController;
    /**
     * Keyed by action << 16 | opcode; action 2 with opcode 0x140 gives 0x20140. Opcodes take two
     * bytes on the wire, so they fit in the low 16 bits and never collide.
     */
    private final Map<Integer, byte[]> mAnswers = new ConcurrentHashMap<>();
    /**
     * Same key as mAnswers. Where a pair has both an answer and a refusal, serve() sends the
     * answer.
     */
    private final Map<Integer, Byte> mRefusals = new ConcurrentHashMap<>();
    /**
     * Every key ever published, so release() can clear each one. A key published twice is listed
     * and cleared twice.
     */
    private final List<DJIParamKey> mPublished = new CopyOnWriteArrayList<>();
    private Aircraft mAircraft;

    /** Starts the app with a master remote controller attached to the tablet. */
    public Station() throws Exception {
        // Each test is a new run of the app, but the host keeps the application's static fields
        // from the test before: the preferences would be read through the previous application.
        Field preferences = GroundStationApplication.class.getDeclaredField("mPreferencesAccessor");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // Likewise the broadcast dispatchers take the robot's broadcasts again, as at the start; a
        // test before may have taken them over on the command transmitter.
        GroundStationApplication.getBroadcastDispatchersManagerInstance().setCommandTransmitter(
                GroundStationApplication.getCommandTransmitterInstance());
        DJISDKCache.getInstance().setDevice(new DJISDKCache.Device() {
            @Override
            public void onCall(DJIParamKey key, Object value, Object[] args, CameraCallbacks.Callback callback) {
                // A set comes with null args and is kept as "Key=value". An action has args and is
                // kept by its key alone.
                calls.add(args == null ? key.getParamKey() + "=" + value : key.getParamKey());
                // Every call succeeds at once, and the success is reported before the Channel echo
                // below.
                callback.onSuccess(null);
                // The link reports its channel from 0: one less than the number it was set to.
                if (key.getParamKey().equals("Channel")) publish(link("Channel"), (Integer) value - 1);
            }
        });
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50);
        // Level 37 of scale 50 is 74%. The broadcast is sticky, so a receiver the activity
        // registers during setup() still gets it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.LB2);
        // Published before the activity is built, so the app starts with a master controller.
        publish(KeyHelper.getRemoteControllerKey("Mode"), RCMode.MASTER);
        // Animations end at once: the host runs the clock on through each frame an animation
        // asks for, so a long one would run the app's timers on with it.
        ValueAnimator.setDurationScale(0f);
        // Everything above is in place before setup() takes the activity through create, start and
        // resume.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = mController.get();
    }

    /** A value the remote controller (component "RemoteController") or the radio link gives. */
    public void publish(ParamKey key, Object value) {
        // The controller answers its mode queries with the mode it is given.
        if (value instanceof RCMode) Controller.setMode((RCMode) value);
        if (value instanceof PairingState) Controller.setPairing((PairingState) value);
        // Kept before notifying, so a key is listed even if a listener throws.
        mPublished.add(key);
        DJISDKCache.getInstance().notifyValueChange(value, key);
    }

    public static ParamKey link(String paramKey) {
        return KeyHelper.getLightbridgeLinkKey(paramKey);
    }

    /** The robot answers every request with this action and opcode with this payload. */
    public void answer(int action, int opcode, byte... payload) {
        // A later answer for the same pair replaces this one. An empty payload is still an answer:
        // it is not null, so serve() sends it.
        mAnswers.put(action << 16 | opcode, payload);
    }

    /** The robot refuses every request with this action and opcode with this error code. */
    public void refuse(int action, int opcode, byte errorCode) {
        // Ignored for any pair that also has an answer.
        mRefusals.put(action << 16 | opcode, errorCode);
    }

    /**
     * Connects the aircraft with the robot behind it, of protocol 0.minor.0, and serves the
     * handshake until the app reports it done.
     */
    public void connect(int protocolMinor, ChannelSelectionMode channelMode) throws Exception {
        // Three little-endian shorts: minor 2 gives 00 00 02 00 00 00.
        answer(FlinkPacket.ACTION_GET, 0x01, shorts(0, protocolMinor, 0));
        // 16 + 40 + 20 + 16 = 92 bytes, each text zero-padded to its field.
        answer(FlinkPacket.ACTION_GET, 0x0A, strings(92, 16, "ROBOT-0042", 40, "a1b2c3", 20, "412", 16, "1.4.2"));
        answer(FlinkPacket.ACTION_SET, 0x03);
        // A test may set its own 0x140 answer before connecting. This default is used only if it
        // has not.
        if (!mAnswers.containsKey(FlinkPacket.ACTION_GET << 16 | 0x140)) {
            answer(FlinkPacket.ACTION_GET, 0x140, ints(36000, 0, 12, 1));
        }
        answer(FlinkPacket.ACTION_LISTEN, 0x12);
        publish(link("ChannelSelectionMode"), channelMode);
        // A flat sweep: the one given power is -100 dBm, the same as the fill, so every channel
        // reads -100.
        sweep(-100);
        publish(KeyHelper.getProductKey("Connection"), true);
        publish(KeyHelper.getProductKey("ModelName"), Model.UNKNOWN_AIRCRAFT);
        // Kept so release() can disconnect it and drop its callbacks.
        mAircraft = robot.connect();
        // The main screen shows the robot ready once the app has taken the handshake in. The
        // clock runs: the packet manager may learn of the aircraft only after the handshake's first
        // request, which then times out and is tried again, as the app does.
        final int ready = ContextCompat.getColor(activity, R.color.main_state_on);
        final ImageView robotIcon = (ImageView) activity.findViewById(R.id.connection_icon_robot);
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                // Both state 3 and the icon's tint must hold, so the wait ends only once the
                // screen has caught up with the state.
                return GroundStationApplication.getConnectionStateManagerInstance().getConnectionState() == 3
                        && new PorterDuffColorFilter(ready, PorterDuff.Mode.SRC_IN).equals(robotIcon.getColorFilter());
            }
        });
    }

    /** Connects the aircraft with no robot behind it: only the remote controller is there. */
    public void connectController() throws Exception {
        final int on = ContextCompat.getColor(activity, R.color.main_state_on);
        final ImageView controllerIcon = (ImageView) activity.findViewById(R.id.connection_icon_controller);
        mAircraft = robot.connect();
        // Waits with the clock standing, unlike connect(). Success here is state 1 with the
        // controller icon on.
        until(new Condition() {
            @Override
            public boolean holds() {
                return GroundStationApplication.getConnectionStateManagerInstance().getConnectionState() == 1
                        && new PorterDuffColorFilter(on, PorterDuff.Mode.SRC_IN).equals(controllerIcon.getColorFilter());
            }
        });
    }

    /**
     * The radio link's interference sweep, as the aircraft pushes it: powers (dBm) of its channels
     * from index 12 of the sweep list on.
     */
    public static void sweep(int... powers) {
        int[] list = new int[20];
        java.util.Arrays.fill(list, -100);
        // Powers fill indexes 12 onward: sweep(-60, -80) sets 12 and 13 and leaves the rest at
        // -100. More than 8 powers overrun the list, and arraycopy throws.
        System.arraycopy(powers, 0, list, 12, powers.length);
        DataOsdGetPushSweepFrequency push = DataOsdGetPushSweepFrequency.getInstance();
        push.setSignalList(list);
        push.setRecData(new byte[0]);
        EventBus.getDefault().post(push);
    }

    /**
     * The remote controller's push of its sticks and buttons: the right stick's offsets from the
     * centre (-660..660) and whether C1 is down. Each push is a packet of its own, so none is
     * read after the next has changed it.
     */
    public static void controllerSticks(int rightPitch, int rightRoll, boolean c1) {
        DataRcGetPushParams push = new DataRcGetPushParams();
        // Sticks centre at 1024: a pitch of 660 gives 1684 and -660 gives 364. Rudder, throttle
        // and gyro stay centred.
        push.setElevator(1024 + rightPitch);
        push.setAileron(1024 + rightRoll);
        push.setRudder(1024);
        push.setThrottle(1024);
        push.setGyroValue(1024);
        push.setCustom1(c1 ? 1 : 0);
        push.setRecData(new byte[0]);
        EventBus.getDefault().post(push);
    }

    /** The remote controller's push of its battery's charge. */
    public static void controllerBattery(int percent) {
        // A shared instance, unlike the sticks push, so release() clears its raw data.
        DataRcGetPushBatteryInfo push = DataRcGetPushBatteryInfo.getInstance();
        push.setBattery(percent);
        // Voltage follows the percent: 50% gives 4000.
        push.setBatteryVolume(percent * 80);
        push.setRecData(new byte[0]);
        EventBus.getDefault().post(push);
    }

    /** Shows the settings and the pane of this title, as a user does; returns the pane's view. */
    public View openPane(String title) throws InterruptedException {
        // Settings that are already shown are left alone. The 100 ms lets the opening run its
        // frames and posted work.
        if (!activity.getSettingsVisibility()) {
            activity.findViewById(R.id.settings_button).performClick();
            runFor(100);
        }
        // The bar's first child holds one view per tab in pager order, so tab i is page i. The
        // assertion below checks this.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.settings_tab_bar)).getChildAt(0);
        PagerAdapter adapter = activity.getPagerAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // contentEquals throws on a page whose title is null.
            if (title.contentEquals(adapter.getPageTitle(i))) {
                assertTrue(title + " tab", ((TextView) tabs.getChildAt(i)).getText().toString().equals(title));
                tabs.getChildAt(i).performClick();
                runFor(100);
                return pane(i).getView();
            }
        }
        throw new AssertionError("No pane " + title);
    }

    /** Taps the app version in the About pane ten times, then opens this debug pane. */
    public View openDebugPane(String title) throws InterruptedException {
        View about = openPane("About");
        for (int tap = 0; tap < 10; tap++) {
            about.findViewById(R.id.app_version_text).performClick();
        }
        // Settings are still shown, so this only switches tabs.
        return openPane(title);
    }

    public Fragment pane(int position) {
        // The tag FragmentPagerAdapter gives its fragments. The result is null for a page not yet
        // created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.settings_pager + ":" + position);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Serves the robot and runs the app's posted work, the clock standing, until the condition holds. */
    public void until(Condition condition) throws Exception {
        // 300 tries with at least 10 ms each: about 3 s of real time, with the looper's clock
        // never moved.
        for (int i = 0; i < 300; i++) {
            serve();
            Robot.idle();
            if (condition.holds()) return;
            // A real sleep, so threads other than the main looper get time to run.
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out waiting; connection state "
                + GroundStationApplication.getConnectionStateManagerInstance().getConnectionState() + ", requests " + describe(requests));
    }

    /** Serves the robot while the main looper's clock runs on, until the condition holds. */
    public void runUntil(Condition condition) throws Exception {
        // 400 steps of 50 ms: up to 20 s of looper time, with no real sleep.
        for (int i = 0; i < 400; i++) {
            serve();
            Robot.idleFor(50);
            if (condition.holds()) return;
        }
        throw new AssertionError("Timed out waiting; connection state "
                + GroundStationApplication.getConnectionStateManagerInstance().getConnectionState() + ", requests " + describe(requests));
    }

    /** Serves the robot while the main looper's clock runs on for a while. */
    public void runFor(long millis) throws InterruptedException {
        // Rounds up to steps of 50 ms: runFor(100) takes 2 steps and runFor(120) takes 3, then a
        // last serve and idle. runFor(0) does only the last one.
        for (long done = 0; done < millis; done += 50) {
            serve();
            Robot.idleFor(50);
        }
        serve();
        Robot.idle();
    }

    /** The requests sent with this action and opcode, in order. */
    public List<FlinkPacket> requests(int action, int opcode) {
        List<FlinkPacket> found = new CopyOnWriteArrayList<>();
        for (FlinkPacket request : requests) {
            if (request.getAction() == action && request.getOpcode() == opcode) found.add(request);
        }
        return found;
    }

    private static String describe(List<FlinkPacket> packets) {
        StringBuilder text = new StringBuilder();
        for (FlinkPacket packet : packets) {
            // Action in decimal and opcode in hex, e.g. "2:140 ".
            text.append(packet.getAction()).append(':').append(Integer.toHexString(packet.getOpcode())).append(' ');
        }
        return text.toString();
    }

    private void serve() {
        for (FlinkPacket request : robot.takeRequests()) {
            requests.add(request);
            byte[] payload = mAnswers.get(request.getAction() << 16 | request.getOpcode());
            Byte refusal = mRefusals.get(request.getAction() << 16 | request.getOpcode());
            // A request with neither an answer nor a refusal gets no reply, and the app's wait for
            // it runs on.
            if (payload != null) {
                robot.answer(request, payload);
            } else if (refusal != null) {
                // Mirrors the request's master/slave flags, identifier and opcode, so the app can
                // match the error to its request.
                FlinkPacket error = new FlinkPacket();
                error.setAction(FlinkPacket.ACTION_ERROR);
                error.setIsAboutMaster(request.isAboutMaster());
                error.setIsAboutSlave(request.isAboutSlave());
                error.setIdentifier(request.getIdentifier());
                error.setOpcode(request.getOpcode());
                // The error code is the payload's first byte, where decodeError reads it.
                error.setPayload(new byte[]{refusal});
                robot.send(FlinkPacketCodec.encodeBytes(error));
            }
        }
    }

    /** Closes the app, disconnects and detaches the devices; call after each test. */
    public void release() throws Exception {
        // The activity goes first, while the devices it listens to are still attached.
        mController.pause().stop().destroy();
        // Null when neither connect() nor connectController() ran.
        if (mAircraft != null) {
            robot.disconnect();
            // As the SDK lets a gone product's components go: they tell no one any more.
            mAircraft.getRemoteController().setHardwareStateCallback(null);
            mAircraft.getRemoteController().setChargeRemainingCallback(null);
            mAircraft.getFlightController().setOnboardSDKDeviceDataCallback(null);
        }
        Robot.release();
        Controller.forget();
        VersionManager.getInstance().setRcVersion(null);
        DJISDKCache.getInstance().setDevice(null);
        // The SDK cache outlives the test, so each published value is cleared and the next app
        // does not read it.
        for (DJIParamKey key : mPublished) {
            DJISDKCache.getInstance().notifyValueChange(null, key);
        }
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.None);
        // These pushes are shared instances that the next test would otherwise see with this
        // test's data.
        DataOsdGetPushSweepFrequency.getInstance().setSignalList(new int[0]);
        DataOsdGetPushSweepFrequency.getInstance().setRecData(null);
        DataRcGetPushBatteryInfo.getInstance().setRecData(null);
        // Undoes the zero duration scale set in the constructor.
        ValueAnimator.setDurationScale(1f);
    }

    /**
     * A full telemetry broadcast's payload (protocol 0.2 and later) with these values, the others
     * zero: percent, voltage and current in 0.1 V / 0.1 A, altitude in cm, seconds since the
     * battery change, error flags.
     */
    public static byte[] telemetry(int batteryPercent, int decivolts, int deciamps, int altitude, int timeSinceBatteryChange, int errorFlags) {
        // 32 bytes in all. Only the given fields are written and the rest stay zero.
        ByteBuffer payload = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // decivolts 42 is 4.2 V. Values past a byte are cut to their low 8 bits: 300 becomes 44.
        payload.put((byte) batteryPercent).put((byte) decivolts).put((byte) deciamps).put((byte) 0);
        payload.putShort((short) 0).putShort((short) altitude).putShort((short) timeSinceBatteryChange).putShort((short) 0);
        // Bytes 12 to 25 stay zero. The error flags sit at 26, as in Telemetry.payload().
        payload.position(26);
        // The flags alone are big-endian, and bytes 30 and 31 are left zero.
        payload.order(ByteOrder.BIG_ENDIAN).putInt(errorFlags);
        return payload.array();
    }

    /** Little-endian 16-bit values, as the robot sends them. */
    public static byte[] shorts(int... values) {
        // Values outside the short range keep only their low 16 bits.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) buffer.putShort((short) value);
        return buffer.array();
    }

    /** Little-endian 32-bit values, as the robot sends them. */
    public static byte[] ints(long... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        // Takes longs so values up to 0xFFFFFFFF need no cast: 0xFFFFFFFFL gives FF FF FF FF.
        for (long value : values) buffer.putInt((int) value);
        return buffer.array();
    }

    /** Fixed-size text fields: the total size, then (field size, text) pairs. */
    public static byte[] strings(int size, Object... fields) {
        // Fields adding up to less than size leave a zero tail. Fields adding up to more throw
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(size);
        for (int i = 0; i < fields.length; i += 2) {
            // An odd number of arguments fails here on the missing text.
            byte[] field = new byte[(Integer) fields[i]];
            byte[] text = ((String) fields[i + 1]).getBytes();
            // Text longer than its field makes arraycopy throw. Bytes come from the platform
            // charset, one per character for ASCII.
            System.arraycopy(text, 0, field, 0, text.length);
            buffer.put(field);
        }
        return buffer.array();
    }
}
