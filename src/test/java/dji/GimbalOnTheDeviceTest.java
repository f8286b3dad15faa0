package dji;

import com.fenvara.GroundStation.testing.Robot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import dji.common.error.DJIError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Axis;
import dji.common.util.CommonCallbacks;
import dji.keysdk.GimbalKey;
import dji.midware.product.ProductManager;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.products.Aircraft;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.DJIParamKey;

import static org.junit.Assert.assertEquals;

/**
 * Settings that no packet of the tree carries, handed by the SDK's abstractions to the device
 * (the test plays it: it keeps what it is set and answers gets with it).
 */
@RunWith(RobolectricTestRunner.class)
public class GimbalOnTheDeviceTest {

    @After
    public void release() {
        DJISDKCache.getInstance().setDevice(null);
        Robot.release();
    }

    @Test
    public void gimbalControllerSpeedIsSetOnTheDeviceAndReadBack() throws Exception {
        final Map<String, Object> kept = attachDevice();
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P3x);
        Gimbal gimbal = new Aircraft().getGimbal();
        // The connected gimbal reports its attitude; the SDK reads the gimbal's capabilities.
        DJISDKCache.getInstance().notifyValueChange(new Attitude(0f, 0f, 0f), KeyHelper.getGimbalKey(GimbalKey.ATTITUDE_IN_DEGREES));

        final AtomicReference<Object> set = new AtomicReference<>();
        gimbal.setControllerSpeedCoefficient(Axis.PITCH, 42, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                set.set(error == null ? "ok" : error);
            }
        });
        assertEquals("ok", Robot.await(set));
        assertEquals(42, kept.get("PitchControllerSpeedCoefficient"));

        final AtomicReference<Object> read = new AtomicReference<>();
        gimbal.getControllerSpeedCoefficient(Axis.PITCH, new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                read.set(value);
            }

            @Override
            public void onFailure(DJIError error) {
                read.set(error);
            }
        });
        assertEquals(42, Robot.await(read));
    }

    /** A device that keeps each value set under its param key and answers gets with it. */
    private static Map<String, Object> attachDevice() {
        final Map<String, Object> kept = new ConcurrentHashMap<>();
        DJISDKCache.getInstance().setDevice(new DJISDKCache.Device() {
            @Override
            public void onCall(DJIParamKey key, Object value, Object[] args, CameraCallbacks.Callback callback) {
                if (value != null) {
                    kept.put(key.getParamKey(), value);
                    callback.onSuccess(null);
                } else if (args == null && kept.containsKey(key.getParamKey())) {
                    callback.onSuccess(kept.get(key.getParamKey()));
                } else {
                    callback.onFailure(DJIError.COMMON_UNSUPPORTED);
                }
            }
        });
        return kept;
    }
}
