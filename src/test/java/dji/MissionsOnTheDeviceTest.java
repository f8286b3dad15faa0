/*
 * Robolectric tests of the follow-me and waypoint mission operators from MissionControl.
 * attachDevice sets the P4P product type and attaches a device hook to the SDK cache before each
 * test; the hook appends each call's param key and raw argument array to keys and args, fails the
 * call whose key equals refused and succeeds the rest. Results leave the callbacks through
 * AtomicReferences: outcomeInto stores "ok" or the error, and start() adds the wait the follow-me
 * start needs. The waypoint start does not pass the cache hook but reaches a Robot aircraft hook
 * as a mission switch packet. release() detaches the hook and releases Robot after each test.
 */
package dji;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvara.GroundStation.testing.Robot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import dji.common.error.DJIError;
import dji.common.mission.followme.FollowMeHeading;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.followme.FollowMeMissionEvent;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CommonCallbacks;
import dji.midware.callback.MidwareCallback;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.midware.data.model.base.BaseData;
import dji.midware.product.ProductManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.followme.FollowMeMissionOperator;
import dji.sdk.mission.followme.FollowMeMissionOperatorListener;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.DJIParamKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The follow-me and waypoint missions through the SDK's operators: the requests no packet of the
 * tree carries reach the device (the test plays it: it records each request and accepts all but
 * the one it is told to refuse).
 */
@RunWith(RobolectricTestRunner.class)
public class MissionsOnTheDeviceTest {

    /**
     * Param key names of the device calls in arrival order; args holds each call's argument array
     * at the same index.
     */
    private final List<String> keys = new CopyOnWriteArrayList<>();
    /**
     * Arrays are stored as given, so tests compare their elements, not the arrays.
     */
    private final List<Object[]> args = new CopyOnWriteArrayList<>();
    /**
     * Key to fail with COMMON_EXECUTION_FAILED; while it is null every call succeeds, since
     * equals(null) is false. Volatile because the hook reads it.
     */
    private volatile String refused;

    @Before
    public void attachDevice() {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        DJISDKCache.getInstance().setDevice(new DJISDKCache.Device() {
            @Override
            public void onCall(DJIParamKey key, Object value, Object[] callArgs, CameraCallbacks.Callback callback) {
                keys.add(key.getParamKey());
                args.add(callArgs);
                // Only an exact match is refused.
                if (key.getParamKey().equals(refused)) {
                    callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @After
    public void release() {
        DJISDKCache.getInstance().setDevice(null);
        Robot.release();
    }

    @Test
    public void followMeMissionStartedAndStoppedOnTheDevice() throws Exception {
        FollowMeMissionOperator operator = MissionControl.getInstance().getFollowMeMissionOperator();
        final AtomicReference<String> started = new AtomicReference<>();
        final AtomicReference<String> finished = new AtomicReference<>();
        FollowMeMissionOperatorListener listener = new FollowMeMissionOperatorListener() {
            @Override
            public void onExecutionUpdate(@NonNull FollowMeMissionEvent event) {
            }

            @Override
            public void onExecutionStart() {
                started.set("started");
            }

            @Override
            public void onExecutionFinish(@Nullable DJIError error) {
                // A null error means a normal finish; otherwise the error's description is kept.
                finished.set(error == null ? "finished" : error.getDescription());
            }
        };
        // The operator is MissionControl's shared instance, so the listener added here is removed
        // at the end of the test.
        operator.addListener(listener);
        assertEquals(FollowMeMissionState.NOT_READY, operator.getCurrentState());

        FollowMeMission mission = new FollowMeMission(new FollowMeHeading(0), 22.5, 113.9, 10f);
        // Starting sends two device calls, prepare then start, with the mission as the start
        // call's first argument.
        assertEquals("ok", start(operator, mission));
        assertEquals(Arrays.asList("PrepareFollowMeMission", "StartFollowMeMission"), keys);
        // assertSame: the operator hands on the very object it was given.
        assertSame(mission, args.get(1)[0]);
        assertEquals(FollowMeMissionState.EXECUTING, operator.getCurrentState());
        // The listener hears the start as well as the callback.
        assertEquals("started", Robot.await(started));

        AtomicReference<Object> stopped = new AtomicReference<>();
        // Stopping is the third device call and takes the operator back to NOT_READY with a normal
        // finish.
        operator.stopMission(outcomeInto(stopped));
        assertEquals("ok", Robot.await(stopped));
        assertEquals("StopFollowMeMission", keys.get(2));
        assertEquals(FollowMeMissionState.NOT_READY, operator.getCurrentState());
        assertEquals("finished", Robot.await(finished));
        operator.removeListener(listener);
    }

    @Test
    public void waypointMissionLoadedUploadedAndStartedReachesTheDevice() throws Exception {
        final List<Boolean> switches = new ArrayList<>();
        // Aircraft packet hook: each mission switch packet has its start flag recorded and is
        // answered with success; packets of other types get no answer.
        new Robot().setAircraft(new BaseData.Device() {
            @Override
            public void onStart(BaseData packet, MidwareCallback callback) {
                if (packet instanceof DataFlycWayPointMissionSwitch) {
                    switches.add(((DataFlycWayPointMissionSwitch) packet).getStart());
                    callback.onSuccess(null);
                }
            }
        });
        final WaypointMissionOperator operator = MissionControl.getInstance().getWaypointMissionOperator();
        final AtomicReference<Object> startedAfterUpload = new AtomicReference<>();
        // Starts once the upload reports READY_TO_EXECUTE, as the timeline's go-to action does.
        WaypointMissionOperatorListener listener = new WaypointMissionOperatorListener() {
            @Override
            public void onDownloadUpdate(@NonNull WaypointMissionDownloadEvent event) {
            }

            @Override
            public void onExecutionFinish(@Nullable DJIError error) {
            }

            @Override
            public void onExecutionStart() {
            }

            @Override
            public void onExecutionUpdate(@NonNull WaypointMissionExecutionEvent event) {
            }

            @Override
            public void onUploadUpdate(@NonNull WaypointMissionUploadEvent event) {
                // Only an error-free event in READY_TO_EXECUTE starts the mission; other upload
                // events are ignored.
                if (event.getError() == null && event.getCurrentState() == WaypointMissionState.READY_TO_EXECUTE) {
                    operator.startMission(outcomeInto(startedAfterUpload));
                }
            }
        };
        operator.addListener(listener);
        // Two waypoints differing only in the first coordinate, 22.5 against 22.501; the count
        // given matches the list's 2.
        WaypointMission mission = new WaypointMission.Builder().autoFlightSpeed(8f)
                .waypointList(Arrays.asList(new Waypoint(22.5, 113.9, 10f), new Waypoint(22.501, 113.9, 10f)))
                .waypointCount(2).build();

        // loadMission gives an error, or null when the mission is accepted.
        assertEquals(null, operator.loadMission(mission));
        AtomicReference<Object> uploaded = new AtomicReference<>();
        operator.uploadMission(outcomeInto(uploaded));
        assertEquals("ok", Robot.await(uploaded));
        // Only the upload reaches the cache hook; the start goes to the aircraft as a switch
        // packet, seen as the single true in switches.
        assertEquals(Arrays.asList("UploadWaypointMission"), keys);
        assertSame(mission, args.get(0)[0]);
        assertEquals("ok", Robot.await(startedAfterUpload));
        assertEquals(Arrays.asList(true), switches);
        operator.removeListener(listener);
    }

    @Test
    public void followMeStartRefusedByTheDeviceLeavesTheMissionNotReady() throws Exception {
        // Set before the operator is used, so the start call fails while prepare still succeeds.
        refused = "StartFollowMeMission";
        FollowMeMissionOperator operator = MissionControl.getInstance().getFollowMeMissionOperator();

        assertEquals(DJIError.COMMON_EXECUTION_FAILED, start(operator, new FollowMeMission(new FollowMeHeading(0), 22.5, 113.9, 10f)));
        // Prepare still goes out first; the failure comes from the second call.
        assertEquals(Arrays.asList("PrepareFollowMeMission", "StartFollowMeMission"), keys);
        // A refused start leaves the state where it began.
        assertEquals(FollowMeMissionState.NOT_READY, operator.getCurrentState());
    }

    /** "ok", or the error the start failed with; the operator starts a second after preparing. */
    private static Object start(FollowMeMissionOperator operator, FollowMeMission mission) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        operator.startMission(mission, outcomeInto(result));
        // 1100 ms covers the one-second gap between prepare and start with 100 ms to spare, before
        // the result is awaited.
        Robot.idleFor(1100);
        return Robot.await(result);
    }

    /** Sets the result to "ok", or to the error the request failed with. */
    private static CommonCallbacks.CompletionCallback outcomeInto(final AtomicReference<Object> result) {
        return new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // A success becomes "ok" rather than null, so the reference is filled once the
                // callback runs.
                result.set(error == null ? "ok" : error);
            }
        };
    }
}
