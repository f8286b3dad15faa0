/*
 * Flies the aircraft to a target built from a caller-given altitude, coordinate or both, filling
 * the missing part from the aircraft's current state and running a two-waypoint mission through
 * MissionControl's waypoint mission operator. run obtains the flight controller, and
 * startExecution prepares the mission builder. startListen watches five flight-controller keys,
 * and the first state with a valid GPS fix builds the waypoints and loads and uploads the mission.
 * An operator listener starts the mission once upload reaches READY_TO_EXECUTE, retries failed
 * uploads and finishes the action when execution ends. isMissionStarted gates pause, resume and
 * the stopMission call in stop.
 */
package dji.sdk.mission.timeline.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.mission.waypoint.WaypointTurnMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.GoToActionError;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Action is used to control the aircraft go to a place and stay. The place can determine by one of altitude, coordinate
 * or a coordinate plus an altitude. The other parameter will be the same value of the current flight state.
 */
public class GoToAction extends MissionAction {

    /**
     * Bounds that checkValidity applies to the caller-given altitude: 600 or -250 fails with
     * INVALID_ALTITUDE, while 500 and -200 pass.
     */
    private static final int MIN_GO_TO_ALTITUDE = -200;
    private static final int MAX_GO_TO_ALTITUDE = 500;
    /**
     * Starting speed set by initVariables; it becomes the mission's autoFlightSpeed unless
     * setFlightSpeed changes it.
     */
    private static final float DEFAULT_FLIGHT_SPEED = 8.0f;
    /**
     * Passed as the mission's maxFlightSpeed and equal to the upper speed bound in checkValidity.
     */
    private static final float MAX_FLIGHT_SPEED = 15.0f;

    /**
     * Caller target for ALTITUDE and COORDINATE_AND_ALTITUDE; for COORDINATE it is overwritten
     * from the aircraft state when execution starts.
     */
    private float altitude = 0;
    private float flightSpeed;
    /**
     * Caller target for COORDINATE and COORDINATE_AND_ALTITUDE; for ALTITUDE it is set to the
     * aircraft's current latitude and longitude at start.
     */
    private LocationCoordinate2D coordinate = null;
    private FlightController flightController;
    private WaypointMission.Builder waypointMissionBuilder;
    private GoToActionType actionType;

    /**
     * Set only after startMission succeeds, and read by pause, resume and stop to tell whether the
     * operator has a running mission to act on.
     */
    private boolean isMissionStarted;
    /**
     * Becomes true once per run, so only one of the many state callbacks builds and uploads the
     * mission.
     */
    private AtomicBoolean isExecutionStarted;

    private WaypointMissionOperatorListener progressListener;

    private WeakReference<GoToAction> weakThisRef = null;
    private KeyListener latitudeListener;
    private KeyListener longitudeListener;
    private KeyListener altitudeListener;
    private KeyListener isFlyingListener;
    private KeyListener modeListener;

    /**
     * Constructor of GoToAction with a given altitude. This method will set AircraftLocationLatitude
     * and AircraftLocationLongitude as the current.
     *
     * @param altitude The destination altitude you want the aircraft to go to.
     */
    public GoToAction(float altitude) {
        initVariables();
        this.actionType = GoToActionType.ALTITUDE;
        this.altitude = altitude;
    }

    /**
     * Constructor of GoToAction with a given LocationCoordinate2D. This method will set altitude
     * equal to the current altitude.
     *
     * @param coordinate2D A LocationCoordinate2D indicates the destination coordinate you want the
     *                     aircraft to go to.
     */
    public GoToAction(LocationCoordinate2D coordinate2D) {
        initVariables();
        this.actionType = GoToActionType.COORDINATE;
        this.coordinate = coordinate2D;
    }

    /**
     * Constructor of GoToAction with a given LocationCoordinate2D.
     *
     * @param coordinate2D A LocationCoordinate2D indicates the destination coordinate you want the
     *                     aircraft to go to.
     * @param altitude     The destination altitude you want the aircraft to go to.
     */
    public GoToAction(LocationCoordinate2D coordinate2D, float altitude) {
        initVariables();
        this.actionType = GoToActionType.COORDINATE_AND_ALTITUDE;
        this.coordinate = coordinate2D;
        this.altitude = altitude;
    }

    private void initVariables() {
        restoreFlagVariables();
        flightSpeed = DEFAULT_FLIGHT_SPEED;
    }

    private void onReceivedState(FlightControllerState state) {
        // compareAndSet(false,true) admits only the first caller while running; later key changes
        // fall through until restoreFlagVariables resets the flag.
        if (isRunning() && isExecutionStarted.compareAndSet(false,true)) {
            LocationCoordinate3D location = state.getAircraftLocation();
            if (LocationUtils.checkValidGPSCoordinate(location.getLatitude(), location.getLongitude())) {
                float altitude = location.getAltitude();
                // On the ground the reported altitude is replaced by 1.2, which becomes a
                // COORDINATE action's target altitude; the first waypoint still uses the altitude
                // reported in location.
                if (!state.isFlying()) {
                    altitude = 1.2f;
                }

                // Example: an ALTITUDE action for 50 taken at latitude 22.5, longitude 113.9 gets
                // the coordinate (22.5, 113.9), so the aircraft climbs or descends in place.
                if (this.actionType == GoToActionType.ALTITUDE) {
                    coordinate = new LocationCoordinate2D(location.getLatitude(), location.getLongitude());
                } else if (this.actionType == GoToActionType.COORDINATE) {
                    this.altitude = altitude;
                }
                startGoToFromLocation(location);

            } else {
                // Without a valid fix the flag is released, so the next key change tries again
                // rather than the action stalling.
                isExecutionStarted.set(false);
            }
        }
    }

    private void restoreFlagVariables() {
        isExecutionStarted = new AtomicBoolean(false);
        isMissionStarted = false;
    }

    private void startExecution() {
        // Flags are reset and the builder is created before startRun, so the builder exists
        // whenever startGoToFromLocation adds waypoints. NO_ACTION queues no further step after
        // the destination, so the aircraft stays there.
        restoreFlagVariables();
        waypointMissionBuilder = new WaypointMission.Builder();

        waypointMissionBuilder.maxFlightSpeed(MAX_FLIGHT_SPEED).
                autoFlightSpeed(this.flightSpeed)
                .headingMode(WaypointMissionHeadingMode.AUTO)
                .finishedAction(WaypointMissionFinishedAction.NO_ACTION)
                .flightPathMode(WaypointMissionFlightPathMode.NORMAL);
        startRun();
    }

    private void startGoToFromLocation(LocationCoordinate3D location) {
        // The first waypoint is the aircraft's current position and the second is the target,
        // which makes the mission a single leg from here to there.
        Waypoint firstWaypoint = new Waypoint(location.getLatitude(), location.getLongitude(),
                location.getAltitude());
        Waypoint secondWaypoint = new Waypoint(coordinate.getLatitude(),
                coordinate.getLongitude(), this.altitude);

        firstWaypoint.turnMode = WaypointTurnMode.CLOCKWISE;
        secondWaypoint.turnMode = WaypointTurnMode.CLOCKWISE;
        // An ALTITUDE action whose altitude equals the current one yields two identical points;
        // this check ends that case with WAYPOINT_DISTANCE_TOO_CLOSE before anything is loaded.
        if (secondWaypoint.isEqualPosition(firstWaypoint)) {
            finishRun(DJIMissionError.WAYPOINT_DISTANCE_TOO_CLOSE);
            return;
        }

        List<Waypoint> waypointList = new ArrayList<>();
        waypointList.add(firstWaypoint);
        waypointList.add(secondWaypoint);

        waypointMissionBuilder.waypointList(waypointList).waypointCount(waypointList.size());

        // If loadMission fails, nothing is uploaded and the action finishes with that error.
        DJIError error = MissionControl.getInstance().getWaypointMissionOperator().loadMission(waypointMissionBuilder.build());
        if (error != null) {
            finishRun(error);
            return;
        }
        if (error == null) {
            // An immediate upload failure is reported through onStartWithError rather than
            // finishRun.
            MissionControl.getInstance().getWaypointMissionOperator().uploadMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onStartWithError(GoToAction.this, djiError);
                    }
                }
            });
        }

        // Registered after the upload request: upload events drive startMission, and execution
        // events drive progress and completion.
        progressListener =  new WaypointMissionOperatorListener() {
            @Override
            public void onDownloadUpdate(@NonNull WaypointMissionDownloadEvent waypointMissionDownloadEvent) {

            }

            @Override
            public void onUploadUpdate(@NonNull WaypointMissionUploadEvent waypointMissionUploadEvent) {
                // Only an error-free upload that reaches READY_TO_EXECUTE starts the mission;
                // other error-free states wait for the next event.
                if (waypointMissionUploadEvent.getError() == null) {
                    if (waypointMissionUploadEvent.getCurrentState() == WaypointMissionState.READY_TO_EXECUTE) {
                        startMission();
                    }
                } else {
                    // After a failed upload the operator's state decides: READY_TO_UPLOAD or
                    // READY_TO_RETRY_UPLOAD triggers another upload, and a rejected retry ends the
                    // action. In other states the error is not acted on here.
                    if(waypointMissionUploadEvent.getCurrentState() == WaypointMissionState.READY_TO_UPLOAD
                            || waypointMissionUploadEvent.getCurrentState() == WaypointMissionState.READY_TO_RETRY_UPLOAD) {
                        MissionControl.getInstance().getWaypointMissionOperator().uploadMission(new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError error) {
                                if (error != null) {
                                    finishRun(error);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onExecutionUpdate(@NonNull WaypointMissionExecutionEvent waypointMissionExecutionEvent) {
                // Forwards each execution event's error, which may be null, as progress for this
                // action.
                MissionControl.getInstance().onProgressWithError(GoToAction.this, waypointMissionExecutionEvent.getError());
            }

            @Override
            public void onExecutionStart() {
            }

            @Override
            public void onExecutionFinish(@Nullable DJIError djiError) {
                    // Finishes with the operator's error, or with null when the mission ended
                    // without one.
                    finishRun(djiError);
            }
        };

        MissionControl.getInstance().getWaypointMissionOperator().addListener(progressListener);

    }

    private void startMission() {
        // Success only records isMissionStarted; the action stays running until onExecutionFinish
        // or stop.
        MissionControl.getInstance().getWaypointMissionOperator().startMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    MissionControl.getInstance().onStartWithError(GoToAction.this, djiError);
                } else {
                    startMissionCompleted();
                }
            }
        });
    }

    private void startMissionCompleted() {
        isMissionStarted = true;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    @Override
    public synchronized void pause() {
        // Pause refuses when the action is not running. It reports MISSION_NOT_STARTED while the
        // mission is still being prepared or uploaded, since the operator has nothing to pause
        // yet.
        if (!isRunning()) {
            MissionControl.getInstance().onPauseWithError(this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted) {
            MissionControl.getInstance().getWaypointMissionOperator().pauseMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if(djiError != null) {
                        MissionControl.getInstance().onPauseWithError(GoToAction.this, djiError);
                    } else {
                        MissionControl.getInstance().onPause(GoToAction.this);
                    }
                }
            });

        } else {
            MissionControl.getInstance().onPauseWithError(this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    @Override
    public synchronized void resume() {
        if (!isRunning()) {
            MissionControl.getInstance().onResumeWithError(this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }
        // Mirrors pause: the operator's result decides between onResume and onResumeWithError.
        if (isMissionStarted) {
            MissionControl.getInstance().getWaypointMissionOperator().resumeMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if(djiError != null) {
                        MissionControl.getInstance().onResumeWithError(GoToAction.this, djiError);
                    } else {
                        MissionControl.getInstance().onResume(GoToAction.this);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onResumeWithError(this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    @Override
    public void run() {
        // Without a flight controller, startExecution is skipped and DEVICE_NOT_FOUND is reported.
        flightController = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        if (flightController != null) {
            startExecution();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    @Override
    public DJIError checkValidity() {
        // COORDINATE skips the altitude check because its altitude comes from the aircraft later,
        // and the coordinate check likewise skips ALTITUDE. For speed, the default 8 passes, while
        // 1.5 or 16 gives INVALID_FLIGHT_SPEED.
        if (this.actionType == GoToActionType.ALTITUDE || this.actionType == GoToActionType.COORDINATE_AND_ALTITUDE) {
            if (this.altitude > MAX_GO_TO_ALTITUDE || this.altitude < (MIN_GO_TO_ALTITUDE)) {
                return GoToActionError.INVALID_ALTITUDE;
            }
        }

        if (this.actionType == GoToActionType.COORDINATE || this.actionType == GoToActionType.COORDINATE_AND_ALTITUDE) {
            if (!LocationUtils.checkValidGPSCoordinate(coordinate.getLatitude(), coordinate.getLongitude())) {
                return GoToActionError.INVALID_COORDINATE;
            }
        }

        if (this.flightSpeed < 2 || this.flightSpeed > 15) {
            return GoToActionError.INVALID_FLIGHT_SPEED;
        } else {
            return null;
        }
    }

    @Override
    protected void startListen() {
        // All five listeners do the same thing: a change in latitude, longitude, altitude, flying
        // state or flight mode re-reads the whole controller state. Whichever key changes first
        // after a valid fix therefore starts the mission.
        latitudeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };
        longitudeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };

        altitudeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };

        isFlyingListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };

        modeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };

        KeyManager.getInstance().addListener(FlightControllerKey.create("AircraftLocationLatitude"), latitudeListener);
        KeyManager.getInstance().addListener(FlightControllerKey.create("AircraftLocationLongitude"), longitudeListener);
        KeyManager.getInstance().addListener(FlightControllerKey.create("Altitude"), altitudeListener);
        KeyManager.getInstance().addListener(FlightControllerKey.create("IsFlying"), isFlyingListener);
        KeyManager.getInstance().addListener(FlightControllerKey.create("FlightMode"), modeListener);
        // Called once directly, so a state that is already valid at registration can start the
        // mission without waiting for a key change.
        getCacheKeyValue();
    }

    @Override
    protected void getCacheKeyValue() {
        // Does nothing until run has set flightController.
        if (this.flightController != null) {
            this.onReceivedState(this.flightController.getState());
        }
    }

    @Override
    protected void stopListen() {
        // startListen creates the five key listeners together, so checking one decides whether to
        // remove all of them. Flags are not reset here; startExecution resets them on the next
        // run.
        if(null != latitudeListener) {
            KeyManager.getInstance().removeListener(latitudeListener);
            KeyManager.getInstance().removeListener(longitudeListener);
            KeyManager.getInstance().removeListener(altitudeListener);
            KeyManager.getInstance().removeListener(isFlyingListener);
            KeyManager.getInstance().removeListener(modeListener);
        }
        if (progressListener != null) {
            MissionControl.getInstance().getWaypointMissionOperator().removeListener(progressListener);
        }
    }

    @Override
    public synchronized void stop() {

        // When not running, stop does nothing. Before startMission succeeds there is no operator
        // mission to stop, so the action simply finishes. After it, a stopMission error is
        // reported, but the action still finishes with null.
        if (isRunning()) {
            if (isMissionStarted) {
                MissionControl.getInstance().getWaypointMissionOperator().stopMission(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if(djiError != null) {
                            MissionControl.getInstance().onStopWithError(GoToAction.this, djiError);
                        }
                        finishRun(null);
                    }
                });
            } else {
                finishRun(null);
            }
        }
    }

    public float getFlightSpeed() {
        return flightSpeed;
    }

    public void setFlightSpeed(float flightSpeed) {
        // No range check happens here, so a value such as 20 is rejected only by checkValidity.
        this.flightSpeed = flightSpeed;
    }

    /**
     * Records which of altitude and coordinate came from the caller; onReceivedState fills the
     * other from the aircraft state.
     */
    private enum GoToActionType {
        ALTITUDE,
        COORDINATE,
        COORDINATE_AND_ALTITUDE
    }
}
