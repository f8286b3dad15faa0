/*
 * Robolectric tests of the SDK's panorama, active track and tap-fly operators, checked by what
 * reaches the device hook in the SDK cache and by the state the operators report afterwards. Each
 * test sets the P4P product type and attaches, through playDevice, a device that records every key
 * and argument list into mKeys and mArgs and then succeeds or fails the call. Vision state comes
 * from the DataEyeGetPushException and DataEyeGetPushPointState singletons, set and then posted
 * with Robot.post. Requests go out through outcome, which turns the completion callback into a
 * return value. release() resets the cache values, vision singletons and connection type that the
 * tests change.
 */
package dji;

import android.graphics.RectF;

import com.fenvara.GroundStation.testing.Robot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMission;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.midware.data.config.P3.ConnectionType;
import dji.midware.data.manager.P3.ConnectionManager;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushPointState;
import dji.midware.data.model.P3.TapFlyStartRequest;
import dji.midware.product.ProductManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.activetrack.ActiveTrackOperator;
import dji.sdk.mission.panorama.PanoramaMissionOperator;
import dji.sdk.mission.tapfly.TapFlyMissionOperator;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.DJIParamKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The intelligent flight requests that no packet carries, through the SDK's mission operators: the
 * test plays the device behind the cache's device hook (it records what it is told and answers)
 * and the aircraft's vision pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentFlightOnTheDeviceTest {

    /**
     * Keys and argument lists of the device calls in arrival order; concurrent lists, since the
     * device hook fills them while the test reads them.
     */
    private final List<DJIParamKey> mKeys = new CopyOnWriteArrayList<>();
    private final List<List<Object>> mArgs = new CopyOnWriteArrayList<>();

    @After
    public void release() {
        // These singletons outlive a test, so each value a test sets is cleared here: the device
        // hook, the model name and flying flag in the cache, and the push fields.
        DJISDKCache.getInstance().setDevice(null);
        DJISDKCache.getInstance().notifyValueChange(null, KeyHelper.getProductKey("ModelName"));
        DJISDKCache.getInstance().notifyValueChange(null, KeyHelper.getFlightControllerKey("IsFlying"));
        DataEyeGetPushException exception = DataEyeGetPushException.getInstance();
        exception.setInTracking(false);
        exception.setInTapFly(false);
        exception.setRecData(null);
        DataEyeGetPushPointState pointState = DataEyeGetPushPointState.getInstance();
        pointState.setTragetMode(null);
        pointState.setTapMode(null);
        pointState.setAxisX(0f);
        pointState.setRecData(null);
        // Puts back OTHER after tapFlyHeadingResetReachesTheDevice changes it to litchiC.
        ConnectionManager.getInstance().setConnectionType(ConnectionType.OTHER);
        Robot.release();
    }

    @Test
    public void panoramaAndActiveTrackRequestsReachTheDeviceAndTheStateFollowsItsAnswer() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        final DataEyeGetPushException exception = DataEyeGetPushException.getInstance();
        // The aircraft starts tracking before it answers.
        playDevice(null, new Runnable() {
            @Override
            public void run() {
                exception.setInTracking(true);
                Robot.post(exception);
            }
        });

        final PanoramaMissionOperator panorama = MissionControl.getInstance().getPanoramaMissionOperator();
        // A null outcome means the callback got no error.
        assertNull(outcome(new Request() {
            @Override
            public void send(CommonCallbacks.CompletionCallback callback) {
                panorama.startMission(callback);
            }
        }));
        // The state follows the device's success: EXECUTING after start, READY_TO_SETUP after
        // stop.
        assertEquals(PanoramaMissionState.EXECUTING, panorama.getCurrentState());
        assertNull(outcome(new Request() {
            @Override
            public void send(CommonCallbacks.CompletionCallback callback) {
                panorama.stopMission(callback);
            }
        }));
        assertEquals(PanoramaMissionState.READY_TO_SETUP, panorama.getCurrentState());

        final ActiveTrackOperator activeTrack = MissionControl.getInstance().getActiveTrackOperator();
        // A model, a flying aircraft and a push with empty data are set before the start;
        // release() clears all three afterwards.
        DJISDKCache.getInstance().notifyValueChange(Model.PHANTOM_4_PRO, KeyHelper.getProductKey("ModelName"));
        DJISDKCache.getInstance().notifyValueChange(true, KeyHelper.getFlightControllerKey("IsFlying"));
        exception.setRecData(new byte[0]);
        Robot.post(exception);
        // Target box from (0.4, 0.4) to (0.6, 0.6): 0.2 wide and high, centred at (0.5, 0.5).
        final ActiveTrackMission mission = new ActiveTrackMission(new RectF(0.4f, 0.4f, 0.6f, 0.6f), ActiveTrackMode.TRACE);
        assertNull(outcome(new Request() {
            @Override
            public void send(CommonCallbacks.CompletionCallback callback) {
                activeTrack.startTracking(mission, callback);
            }
        }));

        // Order of the three device calls; the two panorama keys are flight controller keys, the
        // active track start an intelligent flight assistant key.
        assertEquals(Arrays.asList(KeyHelper.getFlightControllerKey("StartPanorama"), KeyHelper.getFlightControllerKey("StopPanorama"),
                KeyHelper.getIntelligentFlightAssistantKey("StartActiveTrack")), mKeys);
        // The panorama calls carry no arguments; the active track start carries the mission
        // itself, compared element by element through the lists' equals.
        assertEquals(Arrays.asList(Collections.emptyList(), Collections.emptyList(), Collections.singletonList(mission)), mArgs);
    }

    @Test
    public void tapFlyHeadingResetReachesTheDevice() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        // Every call succeeds and no hook runs, since neither argument is given.
        playDevice(null, null);
        // The aircraft is reached and tap-flies in free mode towards a target ahead.
        ConnectionManager.getInstance().setConnectionType(ConnectionType.litchiC);
        // The target, tap mode, axis and data are set before the push is posted, so the posted
        // state already carries them.
        DataEyeGetPushPointState pointState = DataEyeGetPushPointState.getInstance();
        pointState.setTragetMode(DataEyeGetPushPointState.TargetMode.OTHER);
        pointState.setTapMode(TapFlyStartRequest.TapFlyDirectionType.HEADLESS_PARALLEL);
        pointState.setAxisX(1f);
        pointState.setRecData(new byte[0]);
        DataEyeGetPushException exception = DataEyeGetPushException.getInstance();
        exception.setInTapFly(true);
        exception.setRecData(new byte[0]);

        final TapFlyMissionOperator tapFly = MissionControl.getInstance().getTapFlyMissionOperator();
        // The exception push goes first, then the point state.
        Robot.post(exception);
        Robot.post(pointState);

        assertNull(outcome(new Request() {
            @Override
            public void send(CommonCallbacks.CompletionCallback callback) {
                tapFly.resetHeading(callback);
            }
        }));
        // A single key shows the heading reset was the only call that reached the device.
        assertEquals(Collections.singletonList(KeyHelper.getFlightControllerKey("ResetTapFlyHeading")), mKeys);
    }

    @Test
    public void requestRefusedByTheDeviceFailsWithItsErrorAndLeavesTheState() throws Exception {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        // The device fails every call with this error.
        playDevice(DJIError.COMMON_EXECUTION_FAILED, null);
        final PanoramaMissionOperator panorama = MissionControl.getInstance().getPanoramaMissionOperator();
        // State before the failing start, to compare with after it.
        PanoramaMissionState before = panorama.getCurrentState();

        // The device's error reaches the callback unchanged.
        assertEquals(DJIError.COMMON_EXECUTION_FAILED, outcome(new Request() {
            @Override
            public void send(CommonCallbacks.CompletionCallback callback) {
                panorama.startMission(callback);
            }
        }));
        assertEquals(before, panorama.getCurrentState());
    }

    /**
     * Attaches a device that records each request and answers it with the error, or with success
     * when it is null; before its answer to starting active track it runs onStartActiveTrack.
     */
    private void playDevice(final DJIError error, final Runnable onStartActiveTrack) {
        DJISDKCache.getInstance().setDevice(new DJISDKCache.Device() {
            @Override
            public void onCall(DJIParamKey key, Object value, Object[] args, CameraCallbacks.Callback callback) {
                // Recorded before answering, so a refused call is still listed.
                mKeys.add(key);
                mArgs.add(Arrays.asList(args));
                // Runs only for StartActiveTrack and before the callback, so the hook's push is
                // posted before the operator hears the answer.
                if (onStartActiveTrack != null && "StartActiveTrack".equals(key.getParamKey())) {
                    onStartActiveTrack.run();
                }
                // A null error means success, answered with a null value.
                if (error == null) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Wraps one operator call that takes a completion callback, so outcome can start it and wait
     * for its result.
     */
    private interface Request {
        void send(CommonCallbacks.CompletionCallback callback);
    }

    /** The error the request ends with, or null on success. */
    private static DJIError outcome(Request request) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        request.send(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // A success becomes "ok" rather than null, so the reference is no longer empty
                // once the callback has run.
                result.set(error == null ? "ok" : error);
            }
        });
        Object answer = Robot.await(result);
        // "ok" maps back to null, so callers see null for success and the error otherwise.
        return answer instanceof DJIError ? (DJIError) answer : null;
    }
}
