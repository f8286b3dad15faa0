package com.fenvara.GroundStation.testing;

import android.os.Looper;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.transmission.FlinkPacket;
import com.fenvara.GroundStation.transmission.FlinkPacketCodec;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dji.midware.callback.MidwareCallback;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycSendOnboardSdkData;
import dji.midware.data.model.base.BaseData;
import dji.midware.product.ProductManager;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.thirdparty.eventbus.EventBus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that plays the aircraft and the robot behind it through the SDK's device stand-in:
 * it sees the packets the app sends on the onboard data link and sends the robot's packets back.
 * Packets for the aircraft itself go to the handler a test sets, or fail as unanswered.
 */
public class Robot {

    private final BlockingQueue<FlinkPacket> mReceived = new LinkedBlockingQueue<>();
    private volatile BaseData.Device mAircraft;
    private Aircraft mProduct;

    public Robot() {
        // The onStart routes in order: the onboard data link first, then the controller, then the
        // aircraft handler, and otherwise a TIMEOUT failure. The controller goes before the
        // aircraft so a handler set by a test never sees its packets.
        BaseData.setDevice(new BaseData.Device() {
            @Override
            public void onStart(BaseData packet, MidwareCallback callback) {
                if (packet instanceof DataFlycSendOnboardSdkData) {
                    // Only the decoded packet is queued; the app's send succeeds at once whether
                    // or not the robot answers.
                    mReceived.add(FlinkPacketCodec.decodeBytes(((DataFlycSendOnboardSdkData) packet).getData()));
                    if (callback != null) callback.onSuccess(null);
                } else if (Controller.answer(packet, callback)) {
                    return;
                } else if (mAircraft != null) {
                    mAircraft.onStart(packet, callback);
                } else if (callback != null) {
                    callback.onFailure(MidwareError.TIMEOUT);
                }
            }
        });
    }

    /** Answers the aircraft's own packets (everything but the onboard data link). */
    public void setAircraft(BaseData.Device aircraft) {
        mAircraft = aircraft;
    }

    /**
     * An aircraft built by the SDK's own classes, with its onboard SDK device available, handed to
     * the application's SDK callback as the SDK would after registration.
     */
    public Aircraft connect() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        mProduct = new Aircraft();
        DJISDKCache.getInstance().notifyValueChange(true, KeyHelper.getFlightControllerKey("IsOnBoardSDKAvailable"));
        // The SDK's callback is private to the application and is taken by reflection.
        sdkCallback().onProductChange(null, mProduct);
        // The application debounces product changes by 500 ms.
        idleFor(600);
        return mProduct;
    }

    public void disconnect() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.None);
        sdkCallback().onProductChange(mProduct, null);
        idleFor(600);
    }

    /** Detaches the device; call after each test. */
    public static void release() {
        BaseData.setDevice(null);
        ProductManager.getInstance().setProductType(ProductManager.ProductType.None);
    }

    /** The next packet the app sent to the robot. */
    public FlinkPacket nextRequest() throws InterruptedException {
        // 150 polls of 20 ms give about three seconds of real time, with the main looper run
        // before each.
        for (int i = 0; i < 150; i++) {
            idle();
            FlinkPacket packet = mReceived.poll(20, TimeUnit.MILLISECONDS);
            if (packet != null) return packet;
        }
        throw new AssertionError("Nothing was sent to the robot");
    }

    /** The next packet the app sent with this opcode; earlier ones are dropped. */
    public FlinkPacket nextRequest(int opcode) throws InterruptedException {
        // This has no end of its own: it ends by the AssertionError once nothing has come for
        // about three seconds.
        while (true) {
            FlinkPacket packet = nextRequest();
            if (packet.getOpcode() == opcode) return packet;
        }
    }

    /** The packets the app sent that nextRequest has not given yet, without waiting. */
    public java.util.List<FlinkPacket> takeRequests() {
        java.util.List<FlinkPacket> packets = new java.util.ArrayList<>();
        mReceived.drainTo(packets);
        return packets;
    }

    /** Acknowledges a request with a payload, addressed as the request was. */
    public void answer(FlinkPacket request, byte... payload) {
        FlinkPacket answer = new FlinkPacket();
        answer.setAction(FlinkPacket.ACTION_ACK);
        // The addressing, identifier and opcode are copied so the app matches this acknowledgement
        // to its request.
        answer.setIsAboutMaster(request.isAboutMaster());
        answer.setIsAboutSlave(request.isAboutSlave());
        answer.setIdentifier(request.getIdentifier());
        answer.setOpcode(request.getOpcode());
        answer.setPayload(payload);
        send(FlinkPacketCodec.encodeBytes(answer));
    }

    /** A broadcast from the robot to the master controller. */
    public void broadcast(int opcode, byte... payload) {
        FlinkPacket packet = new FlinkPacket();
        packet.setAction(FlinkPacket.ACTION_BCAST);
        packet.setIsAboutMaster(true);
        packet.setIdentifier(255);
        packet.setOpcode(opcode);
        packet.setPayload(payload);
        send(FlinkPacketCodec.encodeBytes(packet));
    }

    /**
     * Raw bytes from the robot, as the aircraft pushes them to the app. The push is posted from a
     * thread of the aircraft's link and handled there before this returns, so what the app does
     * with it is done (or posted to the main looper) by then.
     */
    public void send(byte[] bytes) {
        DataFlycGetPushBoardRecv push = new DataFlycGetPushBoardRecv();
        push.setRecData(bytes);
        post(push);
    }

    /** Posts a push on the event bus from a thread of the aircraft's link, and waits for it. */
    public static void post(final Object push) {
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(push);
            }
        }, "AircraftLink");
        link.start();
        try {
            // Joining makes the push's handling on the link thread finish before this returns.
            link.join();
        } catch (InterruptedException e) {
            // Interruption is turned into an unchecked failure so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, with the SDK's background threads, for a while. */
    public static void idleFor(long millis) throws InterruptedException {
        // The clock moves in 50 ms steps, each after a 10 ms real sleep so the SDK's threads can
        // run. The time is rounded up to a whole step: 120 ms runs 150.
        for (long done = 0; done < millis; done += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // This runs what is due at the final clock time.
        idle();
    }

    /** Waits for a value set from another thread or a posted runnable. */
    public static <T> T await(java.util.concurrent.atomic.AtomicReference<T> result) throws InterruptedException {
        // This waits about three seconds of real time at most.
        for (int i = 0; i < 150 && result.get() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull("No answer reached the app", result.get());
        return result.get();
    }

    private static DJISDKManager.SDKManagerCallback sdkCallback() throws Exception {
        // The field is found by name, so renaming it in GroundStationApplication breaks every
        // connect and disconnect.
        Field field = GroundStationApplication.class.getDeclaredField("mDJISDKManagerCallback");
        field.setAccessible(true);
        return (DJISDKManager.SDKManagerCallback) field.get(RuntimeEnvironment.getApplication());
    }
}
