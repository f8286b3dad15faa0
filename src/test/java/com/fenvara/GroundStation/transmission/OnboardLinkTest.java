/*
 * Robolectric tests of the ground station's onboard packet link and of SDK registration. Before
 * each test a P4P aircraft is announced to the custom packet manager with the onboard SDK flagged
 * as available, and the command and request transmitters are set up for the master side; after
 * each test Robot is released. Two tests drive the link through the application's shared
 * transmitters, with the Robot taking the sent requests and answering or broadcasting back.
 * Results pass from the callbacks to the test through AtomicReferences read with Robot.await. The
 * third test checks that registering the app gives no success and no product.
 */
package com.fenvara.GroundStation.transmission;


import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.testing.Robot;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicReference;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.midware.product.ProductManager;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's onboard data link over the SDK: the test plays the aircraft and the robot through the
 * device stand-in, behind the licence gate.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardLinkTest {

    /**
     * A new Robot for each test; its static state is released in disconnect().
     */
    private Robot mRobot;

    @Before
    public void connectAircraft() {
        mRobot = new Robot();
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        Aircraft aircraft = new Aircraft();
        // The availability flag is put in the cache before the product change is announced, so it
        // is already there when the packet manager handles the new aircraft.
        DJISDKCache.getInstance().notifyValueChange(true, KeyHelper.getFlightControllerKey("IsOnBoardSDKAvailable"));
        GroundStationApplication.getCustomPacketManagerInstance().notifyProductChanged(aircraft);
        // As the handshake sets it up for a master controller.
        GroundStationApplication.getCommandTransmitterInstance().setIsMaster(true);
        // Incoming requests are filtered with the master filter, in step with setIsMaster(true)
        // above; both transmitters come from application-wide getters, so this setup holds for
        // every test in the class.
        GroundStationApplication.getRequestTransmitterInstance().setIncomingAddressFilter(FlinkRequestTransmitter.FILTER_MASTER);
    }

    @After
    public void disconnect() {
        Robot.release();
    }

    @Test
    public void versionRequestReachesTheRobotAndItsAnswerTheCallback() throws Exception {
        // Holds {error, major, minor, revision} as the callback gave them, so one assertion checks
        // all four.
        final AtomicReference<int[]> version = new AtomicReference<>();
        FlinkCommandTransmitter.OnGetVersionCommandResultCallback callback = new FlinkCommandTransmitter.OnGetVersionCommandResultCallback() {
            @Override
            public void onGetVersionCommandResult(int error, int major, int minor, int revision) {
                version.set(new int[]{error, major, minor, revision});
            }
        };
        GroundStationApplication.getCommandTransmitterInstance().sendGetVersionCommand(callback);

        // The request the robot received; its action, master flag and opcode are the fields the
        // version command is checked on.
        FlinkPacket request = mRobot.nextRequest();
        assertEquals(FlinkPacket.ACTION_GET, request.getAction());
        assertTrue(request.isAboutMaster());
        assertEquals(0x01, request.getOpcode());

        // The answer carries six payload bytes; the expected array below pins how they decode,
        // here to error 0 and version 0.2.5.
        mRobot.answer(request, (byte) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 5, (byte) 0);

        assertArrayEquals(new int[]{0, 0, 2, 5}, Robot.await(version));

        // A request still pending when the aircraft goes is aborted: its callback hears error 6.
        version.set(null);
        GroundStationApplication.getCommandTransmitterInstance().sendGetVersionCommand(callback);
        // The request is taken but never answered, so it is still pending when the product goes.
        mRobot.nextRequest();
        // A null product is how the aircraft's departure reaches the packet manager.
        GroundStationApplication.getCustomPacketManagerInstance().notifyProductChanged(null);
        assertArrayEquals(new int[]{6, 0, 0, 0}, Robot.await(version));
    }

    @Test
    public void fullTelemetryBroadcastIsDecodedForTheListener() throws Exception {
        final AtomicReference<FullTelemetryData> telemetry = new AtomicReference<>();
        GroundStationApplication.getCommandTransmitterInstance().setBroadcastFullTelemetryResponseListener(
                new FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback() {
                    @Override
                    public void onGetFullTelemetryCommandResult(int error, FullTelemetryData data) {
                        telemetry.set(data);
                    }
                });

        // Exactly 30 bytes: 4 single bytes, 4 shorts (8), then 6, 6 and 2 bytes, and a 4-byte int
        // make 4+8+6+6+2+4 = 30, so any added field would overflow the buffer.
        ByteBuffer payload = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
        payload.put((byte) 87).put((byte) 42).put((byte) 3).put((byte) FullTelemetryData.AIRCRAFT_STATUS_FLYING);
        payload.putShort((short) 600).putShort((short) -25).putShort((short) 1200).putShort((short) 90);
        payload.put((byte) 40).putShort((short) 250).put((byte) 0x12).put((byte) -10).put((byte) 3);
        payload.put((byte) 0x1C).putShort((short) 33).put((byte) 0x23).put((byte) 2).put((byte) 75);
        payload.put((byte) 1).put((byte) 4);
        // Only the trailing error flags are big-endian; order() affects just the later puts, so
        // the fields already written keep their little-endian layout.
        payload.order(ByteOrder.BIG_ENDIAN).putInt(FullTelemetryData.FLAG_BATTERY_LEVEL_LOW);
        mRobot.broadcast(18, payload.array());

        FullTelemetryData data = Robot.await(telemetry);
        // 87, -25, -10 and 75 are written as they are, but voltage 4200 and ISO 400 appear nowhere
        // in the payload, so these expectations pin how the decoder derives values from the packed
        // fields.
        assertEquals(87, data.batteryPercent);
        assertEquals(4200, data.voltage);
        assertEquals(-25, data.altitude);
        assertEquals(400, data.cameraIso);
        assertEquals(1, data.cameraMode);
        assertEquals(2, data.cameraWhiteBalanceMode);
        assertEquals(-10, data.cameraPitch);
        assertEquals(FullTelemetryData.CAMERA_REC_RECORDING, data.cameraRecordingStatus);
        assertTrue(data.cameraSourceFeedIsThermal);
        assertEquals(FullTelemetryData.CARD_STATUS_FULL, data.logSDCardStatus);
        assertEquals(FullTelemetryData.CARD_STATUS_CORRUPT, data.cameraSDCardStatus);
        assertEquals(75, data.ledPower);
        assertEquals(FullTelemetryData.FLAG_BATTERY_LEVEL_LOW, data.errorFlags);
    }

    @Test
    public void registrationIsRefusedAndNoProductIsHandedOut() throws Exception {
        final AtomicReference<DJIError> registration = new AtomicReference<>();
        // Registration runs in the Robolectric application context; the product-change callback
        // stays empty because only the registration error and getProduct are checked.
        DJISDKManager.getInstance().registerApp(RuntimeEnvironment.getApplication(), new DJISDKManager.SDKManagerCallback() {
            @Override
            public void onRegister(DJIError error) {
                registration.set(error);
            }

            @Override
            public void onProductChange(BaseProduct oldProduct, BaseProduct newProduct) {
            }
        });

        // assertNotSame compares references, so any error object other than the success constant
        // passes.
        assertNotSame(DJISDKError.REGISTRATION_SUCCESS, Robot.await(registration));
        assertNull(DJISDKManager.getInstance().getProduct());
    }

}
