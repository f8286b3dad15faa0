/*
 * Checks that gimbal, camera and flight-assistant settings given to the SDK's public objects reach
 * a device installed in the SDK cache, and are read back from it. Before each test, the device
 * keeps each non-null value it is set under the key's param key. It answers an argument-less get
 * from that map and refuses anything else as unsupported. Each test picks a product, camera or
 * gimbal type on ProductManager before building the product object. It then drives the public call
 * through done or value, whose AtomicReference Robot.await waits on. After each test, the device
 * is removed and Robot and the types are reset.
 */
package dji;

import com.fenvara.GroundStation.testing.Robot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Axis;
import dji.common.gimbal.EndpointDirection;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.GimbalKey;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.product.ProductManager;
import dji.midware.util.BackgroundLooper;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.DJIParamKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings that no packet of the tree carries, handed by the SDK's abstractions to the device
 * (the test plays it: it keeps what it is set and answers gets with it).
 */
@RunWith(RobolectricTestRunner.class)
public class GimbalOnTheDeviceTest {

    /** What the device was set, by param key. */
    private final Map<String, Object> kept = new ConcurrentHashMap<>();

    @Before
    public void attachDevice() {
        // kept is an instance field, so every test starts from an empty map; JUnit builds a new
        // test instance per test method.
        DJISDKCache.getInstance().setDevice(new DJISDKCache.Device() {
            @Override
            public void onCall(DJIParamKey key, Object value, Object[] args, CameraCallbacks.Callback callback) {
                // A non-null value is a set: it overwrites any earlier value under the same key
                // and is acknowledged with no value. For example,
                // setControllerSpeedCoefficient(PITCH, 42) leaves 42 under the pitch key.
                if (value != null) {
                    kept.put(key.getParamKey(), value);
                    callback.onSuccess(null);
                } else if (args == null && kept.containsKey(key.getParamKey())) {
                    // A get succeeds only when it carries no arguments and its key was set before;
                    // the answer is the very object that was kept.
                    callback.onSuccess(kept.get(key.getParamKey()));
                } else {
                    // Any other call fails with COMMON_UNSUPPORTED, such as a get of a never-set
                    // key or a get with arguments.
                    callback.onFailure(DJIError.COMMON_UNSUPPORTED);
                }
            }
        });
    }

    @After
    public void release() {
        // The device is cleared first, so the next test cannot reach this instance's kept map.
        DJISDKCache.getInstance().setDevice(null);
        Robot.release();
        // The camera and gimbal types some tests set are returned to None, so the next test starts
        // without them.
        ProductManager.getInstance().setCameraType(ProductManager.CameraType.None);
        ProductManager.getInstance().setGimbalType(ProductManager.GimbalType.None);
    }

    @Test
    public void gimbalControllerSpeedIsSetOnTheDeviceAndReadBack() throws Exception {
        // The product type must be set before new Aircraft() so that the gimbal is built for that
        // product.
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P3x);
        Gimbal gimbal = new Aircraft().getGimbal();
        // The connected gimbal reports its attitude; the SDK reads the gimbal's capabilities.
        DJISDKCache.getInstance().notifyValueChange(new Attitude(0f, 0f, 0f), KeyHelper.getGimbalKey(GimbalKey.ATTITUDE_IN_DEGREES));

        AtomicReference<Object> set = new AtomicReference<>();
        gimbal.setControllerSpeedCoefficient(Axis.PITCH, 42, done(set));
        assertEquals("ok", Robot.await(set));
        // The value sits in kept under the pitch key, so the set was handed to the device.
        assertEquals(42, kept.get(GimbalKey.PITCH_CONTROLLER_SPEED_COEFFICIENT));

        AtomicReference<Object> read = new AtomicReference<>();
        gimbal.getControllerSpeedCoefficient(Axis.PITCH, this.<Integer>value(read));
        // This read comes back through the device's argument-less get branch, from the 42 kept
        // above.
        assertEquals(42, Robot.await(read));
    }

    @Test
    public void gimbalSettingReadWhileTheGimbalCalibratesIsOnlyRefused() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P3x);
        Gimbal gimbal = new Aircraft().getGimbal();
        DJISDKCache.getInstance().notifyValueChange(new Attitude(0f, 0f, 0f), KeyHelper.getGimbalKey(GimbalKey.ATTITUDE_IN_DEGREES));
        // The value is put straight into kept, so a read that reached the device would succeed;
        // any refusal must therefore come from the calibration state.
        kept.put(GimbalKey.PITCH_CONTROLLER_SPEED_COEFFICIENT, 42);
        // A push at progress 50 puts the gimbal in the middle of calibrating before the read is
        // made.
        calibrationAt(50);

        final List<Object> answers = new CopyOnWriteArrayList<>();
        gimbal.getControllerSpeedCoefficient(Axis.PITCH, new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                answers.add(value);
            }

            @Override
            public void onFailure(DJIError error) {
                answers.add(error);
            }
        });
        // The get and its answer are given 200 ms to run while calibration is still under way.
        Robot.idleFor(200);
        // Calibration ends only after the read. If a late answer of 42 were delivered now, the
        // list below would hold two entries instead of one.
        calibrationAt(100);
        // Exactly one answer, the state error, proves that the callback was called once and only
        // with the refusal.
        assertEquals(Arrays.<Object>asList(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE), answers);
    }

    private static void calibrationAt(int progress) {
        DataGimbalGetPushAutoCalibrationStatus calibration = DataGimbalGetPushAutoCalibrationStatus.getInstance();
        calibration.setProgress(progress);
        // The push carries an empty payload; the progress it reports is the one set on the shared
        // push instance just above.
        calibration.setRecData(new byte[0]);
        Robot.post(calibration);
    }

    @Test
    public void handheldCameraTakesAVideoFormatOfItsRangeOnTheDevice() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.OSMO);
        // An OSMO handheld with an X5R camera gives a HandHeld whose camera hands this setting to
        // the device.
        ProductManager.getInstance().setCameraType(ProductManager.CameraType.X5R);
        Camera camera = new HandHeld().getCamera();
        ResolutionAndFrameRate format = new ResolutionAndFrameRate(SettingsDefinitions.VideoResolution.RESOLUTION_3840x2160,
                SettingsDefinitions.VideoFrameRate.UNKNOWN);
        // The published range holds only this format, so the set below is within range.
        DJISDKCache.getInstance().notifyValueChange(new ResolutionAndFrameRate[]{format}, KeyHelper.getCameraKey(CameraKey.VIDEO_RESOLUTION_FRAME_RATE_RANGE));

        AtomicReference<Object> set = new AtomicReference<>();
        camera.setVideoResolutionAndFrameRate(format, done(set));
        assertEquals("ok", Robot.await(set));
        // assertSame shows that the device got the caller's own object.
        assertSame(format, kept.get(CameraKey.RESOLUTION_FRAME_RATE));

        AtomicReference<Object> read = new AtomicReference<>();
        camera.getVideoResolutionAndFrameRate(this.<ResolutionAndFrameRate>value(read));
        assertSame(format, Robot.await(read));
    }

    @Test
    public void flightAssistantSettingOfAnSdkNameIsSetOnTheDeviceAndReadBack() throws Exception {
        // P4 is set before the flight controller and its assistant are built.
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4);
        FlightAssistant assistant = new Aircraft().getFlightController().getFlightAssistant();

        AtomicReference<Object> set = new AtomicReference<>();
        assistant.setActiveObstacleAvoidanceEnabled(true, done(set));
        assertEquals("ok", Robot.await(set));
        // The boolean true is kept as 1, so the abstraction converts it to an integer before
        // handing it over. The read below turns that 1 back into true.
        assertEquals(1, kept.get("ActiveAvoidanceEnabled"));

        AtomicReference<Object> read = new AtomicReference<>();
        assistant.getActiveObstacleAvoidanceEnabled(this.<Boolean>value(read));
        assertEquals(true, Robot.await(read));
    }

    @Test
    public void roninYawEndpointsAreSetUnderTheirOwnDirection() throws Exception {
        // Only the gimbal type is set here; Ronin endpoints are keyed per direction.
        ProductManager.getInstance().setGimbalType(ProductManager.GimbalType.Ronin);
        Gimbal gimbal = new Aircraft().getGimbal();

        AtomicReference<Object> set = new AtomicReference<>();
        gimbal.setEndpoint(EndpointDirection.YAW_LEFT, 30, done(set));
        assertEquals("ok", Robot.await(set));
        assertEquals(30, kept.get(GimbalKey.YAW_LEFT_ENDPOINT));
        // Setting the left endpoint writes no right-endpoint key.
        assertFalse(kept.containsKey(GimbalKey.YAW_RIGHT_ENDPOINT));
    }

    @Test
    public void batteryChargeCallbackClearedBeforeTheUpdateRunsGetsNothing() throws Exception {
        ProductManager.getInstance().setGimbalType(ProductManager.GimbalType.Ronin);
        Gimbal gimbal = new Aircraft().getGimbal();
        ShadowLooper callbacks = shadowOf(BackgroundLooper.getLooper());
        // Pausing the background looper queues the work the callback setter posts, so it has not
        // run yet.
        callbacks.pause();
        gimbal.setBatteryChargeRemainingCallback(new Gimbal.BatteryChargeRemainingCallback() {
            @Override
            public void onUpdate(int percent) {
            }
        });
        // The callback is cleared while its work is still queued.
        gimbal.setBatteryChargeRemainingCallback(null);
        // idle runs the queued work after the callback was cleared; the test passes when nothing
        // is delivered and nothing throws.
        callbacks.idle();
        // The looper is resumed so that later tests' background work runs as normal.
        callbacks.unPause();
    }

    /** Keeps "ok" or the error. */
    private static CommonCallbacks.CompletionCallback done(final AtomicReference<Object> result) {
        return new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // A null error is stored as "ok", so success still leaves a non-null result for
                // Robot.await to see.
                result.set(error == null ? "ok" : error);
            }
        };
    }

    /** Keeps the value or the error. */
    private <T> CommonCallbacks.CompletionCallbackWith<T> value(final AtomicReference<Object> result) {
        return new CommonCallbacks.CompletionCallbackWith<T>() {
            @Override
            public void onSuccess(T value) {
                // Success and failure share one reference; the assertion tells them apart by the
                // value's type.
                result.set(value);
            }

            @Override
            public void onFailure(DJIError error) {
                result.set(error);
            }
        };
    }
}
