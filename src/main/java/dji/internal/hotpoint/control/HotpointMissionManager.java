/*
 * Tracks a hotpoint mission on the aircraft as a mission state machine, fed from two sides: caller
 * requests that send flight controller commands, and event bus pushes (waypoint mission info,
 * common OSD data, home data) that report what the aircraft is doing. The constructor clears the
 * cache, picks an initial state, registers for pushes and for the ModelName key, then replays
 * pushes already received. While the state is DISCONNECTED, RECOVERING or NOT_SUPPORTED,
 * refreshState recomputes it from cached product values and, if a mission is found active,
 * downloads its parameters before forcing that state. Start, pause, resume and stop first enter a
 * pending state and give the command's reply to a callback together with the expected and fallback
 * states; radius and rotation changes ignore the reply and leave the outcome to an action
 * scheduled on the state timer, with static checks that compare the request against the pushed
 * values.
 */
package dji.internal.hotpoint.control;

import android.support.annotation.NonNull;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.MissionUtils;
import dji.common.mission.hotpoint.HotpointExecutionData;
import dji.common.mission.hotpoint.HotpointHeading;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointStartPoint;
import dji.common.product.Model;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.mission.MissionAction;
import dji.internal.fsm.mission.MissionStateMachine;
import dji.internal.fsm.transition.TransitionTable;
import dji.midware.callback.DataCallback;
import dji.midware.product.ProductManager.ProductType;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.product.ProductManager;
import dji.midware.data.model.P3.DataFlycCancelHotPointMission;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycHotPointMissionDownload;
import dji.midware.data.model.P3.DataFlycHotPointMissionSwitch;
import dji.midware.data.model.P3.DataFlycHotPointResetParams;
import dji.midware.data.model.P3.DataFlycHotPointStatusRequest;
import dji.midware.data.model.P3.DataFlycSetHotPointRadius;
import dji.midware.data.model.P3.DataFlycStartHotPointMissionWithInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.sockets.P3.SocketConnection;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.thirdparty.eventbus.EventBus;

public class HotpointMissionManager extends MissionStateMachine {
    /**
     * Mission type values from the waypoint info push; the push handler treats type 2 as hotpoint
     * and a previous type of 0 as no mission.
     */
    private static final int MISSION_TYPE_NONE = 0;
    private static final int MISSION_TYPE_HOTPOINT = 2;
    /**
     * Hotpoint status codes from the push, matching the 0, 1 and 2 cases in resolveState.
     */
    private static final int STATUS_INITIAL_PHASE = 0;
    private static final int STATUS_EXECUTING = 1;
    private static final int STATUS_EXECUTION_PAUSED = 2;
    /**
     * True while a radius or rotation change waits for its check; it blocks a second change, and
     * the static checks clear it, which is why it is package-visible.
     */
    boolean parameterAdjusting;
    HotpointMissionCache missionCache;
    /**
     * Guards reinitializeMission so only one recovery download runs at a time.
     */
    private boolean initializing;
    /**
     * Guards loadMission against overlapping downloads; cleared by downloadMission on success and
     * by loadMission's callback on error.
     */
    private boolean missionDownloading;
    private DJIParamAccessListener modelNameListener;
    /**
     * State computed by refreshState while the cache was not recent; reinitializeMission forces
     * this state once its download succeeds.
     */
    private MissionState lastMissionState;
    /**
     * Mission type of the previous waypoint push, so the first hotpoint push after a non-hotpoint
     * one reports EXECUTION_STARTED.
     */
    private int lastMissionType;

    public HotpointMissionManager() {
        // resetState must run before refreshState so the cache is empty and lastMissionState is
        // RECOVERING; dispatchCachedState runs last, after registration, so replayed pushes see a
        // state machine that already has an initial state.
        lastMissionType = 0;
        modelNameListener = MissionModelNameListener.forController(this);
        missionCache = new HotpointMissionCache();
        resetState();
        refreshState();
        registerListeners();
        dispatchCachedState();
    }

    static int getStopResult(DataFlycCancelHotPointMission command) {
        return command.getResult();
    }

    static int getPauseResult(DataFlycHotPointMissionSwitch command) {
        return command.getResult();
    }

    static int getStartResult(DataFlycStartHotPointMissionWithInfo command) {
        return command.getResult();
    }

    static int getResumeResult(DataFlycHotPointMissionSwitch command) {
        return command.getResult();
    }

    // Reports whether the radius pushed by the flight controller matches the requested one.
    static void checkRadiusResult(HotpointMissionManager manager, float radius, CompletionCallback callback) {
        // Cleared before the comparison, so a failed check still lets a new adjustment start.
        manager.parameterAdjusting = false;
        // The pushed radius is divided by 100 before comparing: a push of 2050 gives 20.5, which
        // passes for a request of 20.5 and fails for 20.0 (difference 0.5).
        if (Math.abs((double) (manager.missionCache.getWaypointInfo().getHotPointRadius() / 100.0F) - radius) < 0.1) {
            CallbackUtils.onSuccess(callback);
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        }
    }

    // Reports whether the angular velocity pushed by the flight controller matches the requested one.
    static void checkRotationResult(HotpointMissionManager manager, float signedVelocity, CompletionCallback callback) {
        manager.parameterAdjusting = false;
        // Angular rate is rebuilt as speed times 0.1 over radius divided by 100 (speed 50, radius
        // 2000 give 5.0 / 20.0 = 0.25), passed through Degree, rounded by adding 0.5 and
        // truncating; the request's magnitude is only truncated, so -14.9 counts as 14. Both sides
        // are ints, so the check needs them equal.
        if (Math.abs((int) (MissionUtils.Degree(manager.missionCache.getWaypointInfo().getHotPointSpeed() * 0.1
                / (manager.missionCache.getWaypointInfo().getHotPointRadius() / 100.0F)) + 0.5) - (int) Math.abs(signedVelocity)) < 0.1) {
            CallbackUtils.onSuccess(callback);
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        }
    }

    public void resetState() {
        missionCache.reset();
        initializing = false;
        // RECOVERING is not an active state, so a recovery download finishing after a reset does
        // not force a stale state.
        lastMissionState = MissionState.RECOVERING;
    }

    public void refreshState() {
        // The state machine has no state only on first use; with no product (OTHER) it starts
        // NOT_SUPPORTED for a handheld product or DISCONNECTED otherwise, and with a product it
        // starts RECOVERING.
        if (fsm.getCurrentState() == null) {
            if (ProductManager.getInstance().getProductType() == ProductType.OTHER) {
                if (isProductUnsupported()) {
                    fsm.setInitialState(MissionState.NOT_SUPPORTED);
                } else {
                    fsm.setInitialState(MissionState.DISCONNECTED);
                }
            } else {
                fsm.setInitialState(MissionState.RECOVERING);
            }
        }

        final MissionState previous = getState();
        // Only these three states are recomputed here; once the machine leaves them, states change
        // through pushes and commands instead.
        if (previous.equals(MissionState.DISCONNECTED) || previous.equals(MissionState.RECOVERING) || previous.equals(MissionState.NOT_SUPPORTED)) {
            final MissionState newState = computeState();

            // When the cache does not report itself recent, the computed state is remembered and
            // an active one triggers a mission download to restore its parameters.
            if (!missionCache.isRecent()) {
                lastMissionState = newState;
                if (isActiveState(lastMissionState)) {
                    reinitializeMission();
                }
            }

            if (!previous.equals(newState)) {
                // The event names the cause: leaving RECOVERING reports INITIALIZED, leaving
                // DISCONNECTED or NOT_SUPPORTED reports CONNECTED.
                if (previous.equals(MissionState.RECOVERING)) {
                    forceTransition(newState, MissionEvent.INITIALIZED);
                } else {
                    forceTransition(newState, MissionEvent.CONNECTED);
                }
            }
        }
    }

    public boolean isMissionActive() {
        return isActiveState(getState());
    }

    // Hotpoint needs navigation mode, the state that leaves NOT_READY.
    public void initialize(CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getFlightControllerKey("NavigationModeEnabled"), true,
            CallbackUtils.getSetCallback(callback));
    }

    // A handheld product has no hotpoint mission.
    private boolean isProductUnsupported() {
        return ExtensionUtil.toBoolean(ExtensionUtil.getValue("IsOSMO"));
    }

    // A Mavic Pro linked over the socket connection can't run the mission, as the operator's check says.
    private boolean isMissionSupported() {
        return !(ExtensionUtil.getValue("ModelName") == Model.MAVIC_PRO && SocketConnection.getInstance().isConnected());
    }

    public void onEventBackgroundThread(@NonNull final DataFlycGetPushWayPointMissionInfo flycInfo) {
        // Type 2 is a running hotpoint mission; any other type means none is running.
        if (flycInfo.getMissionType() == 2) {
            final MissionState currentState = resolveState(flycInfo);

            HotpointMissionAction.Builder changeBuilder;
            // A previous type of 0 (including the value set in the constructor) marks this push as
            // the start of execution; later hotpoint pushes are progress updates.
            if (lastMissionType == 0) {
                changeBuilder = new HotpointMissionAction.Builder(MissionEvent.EXECUTION_STARTED);
            } else {
                changeBuilder = new HotpointMissionAction.Builder(MissionEvent.EXECUTION_PROGRESS_UPDATE);
            }

            missionCache.recordTimestamp();
            changeBuilder.setExecutionData(new HotpointExecutionData(flycInfo));
            // Only concrete running states are applied; UNKNOWN and the pending states
            // resolveState keeps (pausing, stopping, resuming) leave the current state as it is.
            if (currentState.equals(MissionState.EXECUTING) || currentState.equals(MissionState.INITIAL_PHASE) || currentState.equals(
                MissionState.EXECUTION_PAUSED)) {
                applyTransition(currentState, changeBuilder);
            }
        } else {
            // With no hotpoint running, a pending stop completes as EXECUTION_STOPPED, while an
            // executing mission that ends on its own is reported as EXECUTION_INTERRUPTED.
            missionCache.setMission(null);
            final MissionState currentState = getState();
            if (currentState.equals(MissionState.EXECUTION_STOPPING)) {
                checkTransition(MissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_STOPPED);
            } else if (currentState.equals(MissionState.EXECUTING)) {
                checkTransition(MissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_INTERRUPTED);
            }
        }

        // Stored after the event choice above so the next push compares against this one.
        lastMissionType = flycInfo.getMissionType();
        missionCache.setWaypointInfo(flycInfo);
        refreshState();
    }

    public void onEventBackgroundThread(DataOsdGetPushCommon event) {
        if (event.isGetted()) {
            // A null RC mode means this is the first push, which only records the value; a later
            // change of mode channel moves the mission to NOT_READY.
            if ((missionCache.getRcMode() != null) && (missionCache.getRcMode() != event.getModeChannel())) {
                checkTransition(MissionState.NOT_READY, MissionEvent.RC_MODE_CHANGED);
            }
            missionCache.setRcMode(event.getModeChannel());
            missionCache.setFlycState(event.getFlycState());
            refreshState();
        }
    }

    public void onEventBackgroundThread(DataOsdGetPushHome event) {
        if (event.isGetted()) {
            // The first push always fires a transition; later pushes fire only when navigation
            // mode flips, entering READY_TO_EXECUTE or leaving for NOT_READY.
            if ((missionCache.getEnabled() == null) || ((missionCache.getEnabled() != null) && (missionCache.getEnabled() != event.isFlycInNavigationMode()))) {
                if (event.isFlycInNavigationMode()) {
                    checkTransition(MissionState.READY_TO_EXECUTE, MissionEvent.ENTER_NAVIGATION_MODE);
                } else {
                    checkTransition(MissionState.NOT_READY, MissionEvent.EXIT_NAVIGATION_MODE);
                }
            }
            missionCache.setEnabled(event.isFlycInNavigationMode());
            refreshState();
        }
    }

    @Override
    public void destroy() {
        // Unregistering comes before the cache is dropped so no further push reaches the cleared
        // cache.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        missionCache = null;
        ExtensionUtil.stopListening(this.modelNameListener);
    }

    @Override
    protected TransitionTable buildStateMachine() {
        // Each addFromStates lists a source and connectTo its allowed targets: RECOVERING may go
        // straight to READY_TO_EXECUTE, EXECUTION_PAUSED or EXECUTING, and NOT_READY only to
        // READY_TO_EXECUTE. The two stageAllStates calls let every state reach NOT_READY and
        // DISCONNECTED, and NOT_SUPPORTED is added as terminal.
        return new TransitionTable().addState(MissionState.RECOVERING)
            .connectTo(new MissionState[]{MissionState.READY_TO_EXECUTE, MissionState.EXECUTION_PAUSED, MissionState.EXECUTING})
            .addFromStates(new MissionState[]{MissionState.NOT_READY})
            .connectTo(new MissionState[]{MissionState.READY_TO_EXECUTE})
            .addFromStates(new MissionState[]{MissionState.READY_TO_EXECUTE})
            .connectTo(new MissionState[]{MissionState.READY_TO_EXECUTE, MissionState.EXECUTION_STARTING, MissionState.INITIAL_PHASE,
                MissionState.EXECUTING})
            .addFromStates(new MissionState[]{MissionState.EXECUTION_STARTING})
            .connectTo(new MissionState[]{MissionState.EXECUTING, MissionState.READY_TO_EXECUTE, MissionState.INITIAL_PHASE})
            .addFromStates(new MissionState[]{MissionState.INITIAL_PHASE})
            .connectTo(new MissionState[]{MissionState.EXECUTION_STOPPING, MissionState.INITIAL_PHASE, MissionState.EXECUTION_PAUSING,
                MissionState.EXECUTING, MissionState.EXECUTION_PAUSED, MissionState.READY_TO_EXECUTE})
            .addFromStates(new MissionState[]{MissionState.EXECUTING})
            .connectTo(new MissionState[]{MissionState.EXECUTING, MissionState.EXECUTION_PAUSING, MissionState.EXECUTION_STOPPING,
                MissionState.READY_TO_EXECUTE})
            .addFromStates(new MissionState[]{MissionState.EXECUTION_PAUSING})
            .connectTo(new MissionState[]{MissionState.EXECUTION_PAUSED, MissionState.EXECUTING, MissionState.INITIAL_PHASE,
                MissionState.READY_TO_EXECUTE})
            .addFromStates(new MissionState[]{MissionState.EXECUTION_PAUSED})
            .connectTo(new MissionState[]{MissionState.EXECUTION_RESUMING, MissionState.EXECUTION_STOPPING, MissionState.EXECUTION_PAUSED,
                MissionState.READY_TO_EXECUTE})
            .addFromStates(new MissionState[]{MissionState.EXECUTION_RESUMING})
            .connectTo(new MissionState[]{MissionState.EXECUTING, MissionState.EXECUTION_PAUSED, MissionState.READY_TO_EXECUTE,
                MissionState.INITIAL_PHASE})
            .addFromStates(new MissionState[]{MissionState.EXECUTION_STOPPING})
            .connectTo(new MissionState[]{MissionState.READY_TO_EXECUTE, MissionState.EXECUTION_PAUSED, MissionState.EXECUTING,
                MissionState.INITIAL_PHASE})
            .stageAllStates()
            .connectTo(new MissionState[]{MissionState.NOT_READY})
            .stageAllStates()
            .connectTo(new MissionState[]{MissionState.DISCONNECTED})
            .addTerminalStates(new MissionState[]{MissionState.NOT_SUPPORTED});
    }

    public void resumeMission(CompletionCallback callback) {
        // If the machine refuses the pending state, the caller fails and no command is sent.
        if (!beginTransition(MissionState.EXECUTION_RESUMING, new HotpointMissionAction.Builder(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        DataFlycHotPointMissionSwitch command = DataFlycHotPointMissionSwitch.getInstance();
        command.setSwitch(DataFlycHotPointMissionSwitch.HOTPOINTMISSIONSWITCH.RESUME);
        // The reply callback gets RESUMING as the pending state, EXECUTING as the expected result,
        // and EXECUTION_PAUSED with a resume-failed event for the failure path.
        command.start(createCommandCallback(ResumeMissionAction.create(command),
            MissionState.EXECUTION_RESUMING,
            statesOf(new MissionState[]{MissionState.EXECUTING}),
            MissionState.EXECUTION_PAUSED,
            new HotpointMissionAction.Builder(MissionEvent.EXECUTION_RESUME_FAILED),
            callback));
    }

    public void stopMission(CompletionCallback callback) {
        // Captured before beginTransition changes the state, so a failed stop falls back to where
        // it was requested from, whether paused, executing or in the initial phase.
        final MissionState oldState = getState();
        if (!beginTransition(MissionState.EXECUTION_STOPPING, new HotpointMissionAction.Builder(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        DataFlycCancelHotPointMission command = DataFlycCancelHotPointMission.getInstance();
        command.start(createCommandCallback(StopMissionAction.create(command),
            MissionState.EXECUTION_STOPPING,
            statesOf(new MissionState[]{MissionState.READY_TO_EXECUTE}),
            oldState,
            new HotpointMissionAction.Builder(MissionEvent.EXECUTION_STOP_FAILED),
            callback));
    }

    public void queryMissionStatus(CompletionCallback callback) {
        // Status is only requested while a mission is active; the callback reports only whether
        // the request was sent and answered.
        if (isMissionActive()) {
            DataFlycHotPointStatusRequest.getInstance().start(CallbackUtils.getDJIDataCallback(callback));
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        }
    }

    public void setRadius(float radius, CompletionCallback callback) {
        // Refused while another radius or rotation change awaits its check.
        if (!isMissionActive() || parameterAdjusting) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else if ((radius < 5.0f) || (radius > 500.0f)) {
            CallbackUtils.onFailure(callback, DJIMissionError.MISSION_PARAMETERS_INVALID);
        } else {
            parameterAdjusting = true;
            DataFlycSetHotPointRadius command = DataFlycSetHotPointRadius.getInstance();
            command.setRadius(radius);
            // The command reply is ignored; success is judged from the later push instead.
            command.start(new DataCallback() {
                @Override
                public void onSuccess(Object modelClass) {
                }

                @Override
                public void onFailure(ResultCode error) {
                }
            });
            // The scheduled action receives the requested radius and callback, so the caller's
            // result comes from the timer rather than the command.
            stateTimer.schedule(MissionState.EXECUTING, false, 0.5d,
                RadiusAdjustAction.create(this, radius, callback));
        }
    }

    public void startRotation(final float signedVelocity, CompletionCallback callback) {
        if (!isMissionActive() || parameterAdjusting) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else {
            parameterAdjusting = true;
            DataFlycHotPointResetParams command = DataFlycHotPointResetParams.getInstance();
            // Direction comes from the sign and speed from the magnitude: -15 sends direction 1
            // with velocity 15, while 15 sends direction 0. No range check is made here.
            command.setRotationDir(DataFlycStartHotPointMissionWithInfo.ROTATION_DIR.find(
                (signedVelocity < 0.0f) ? 1 : 0));
            command.setVelocity(Math.abs(signedVelocity));
            command.start(new DataCallback() {
                @Override
                public void onSuccess(Object modelClass) {
                }

                @Override
                public void onFailure(ResultCode error) {
                }
            });

            stateTimer.schedule(MissionState.EXECUTING, false, 0.5d,
                RotationAdjustAction.create(this, signedVelocity, callback));
        }
    }

    public void startMission(HotpointMission mission, CompletionCallback callback) {
        // The transition is taken before validation, so an invalid mission reports failure and
        // returns the state to READY_TO_EXECUTE.
        if (!beginTransition(MissionState.EXECUTION_STARTING, new HotpointMissionAction.Builder(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        } else if ((mission == null) || !isValidMission(mission)) {
            checkTransition(MissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_START_FAILED);
            if (callback != null) {
                CallbackUtils.onFailure(callback, DJIMissionError.MISSION_PARAMETERS_INVALID);
                return;
            }
            return;
        }

        DataFlycStartHotPointMissionWithInfo command = DataFlycStartHotPointMissionWithInfo.getInstance();
        // Coordinates go out through Radian; downloadMission turns them back with Degree.
        command.setLatitude(MissionUtils.Radian(mission.getHotpoint().getLatitude()));
        command.setLongitude(MissionUtils.Radian(mission.getHotpoint().getLongitude()));
        command.setAltitude(mission.getAltitude());
        command.setRadious(mission.getRadius());
        command.setVelocity(mission.getAngularVelocity());
        command.setRotationDir(DataFlycStartHotPointMissionWithInfo.ROTATION_DIR.find(
            mission.isClockwise() ? 1 : 0));
        command.setCameraDir(DataFlycStartHotPointMissionWithInfo.CAMERA_DIR.find(mission.getHeading().value()));
        command.setToStartPointMode(DataFlycStartHotPointMissionWithInfo.TO_START_POINT_MODE.find(mission.getStartPoint().value()));

        // Expected result is EXECUTING; a failed start returns to READY_TO_EXECUTE with a
        // start-failed event.
        command.start(createCommandCallback(StartMissionAction.create(command),
            MissionState.EXECUTION_STARTING,
            statesOf(new MissionState[]{MissionState.EXECUTING}),
            MissionState.READY_TO_EXECUTE,
            new HotpointMissionAction.Builder(MissionEvent.EXECUTION_START_FAILED),
            callback));
    }

    public void pauseMission(CompletionCallback callback) {
        if (!beginTransition(MissionState.EXECUTION_PAUSING, new HotpointMissionAction.Builder(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }

        DataFlycHotPointMissionSwitch command = DataFlycHotPointMissionSwitch.getInstance();
        command.setSwitch(DataFlycHotPointMissionSwitch.HOTPOINTMISSIONSWITCH.PAUSE);
        // A failed pause returns to EXECUTING, even when the pause was requested from the initial
        // phase.
        command.start(createCommandCallback(PauseMissionAction.create(command),
            MissionState.EXECUTION_PAUSING,
            statesOf(new MissionState[]{MissionState.EXECUTION_PAUSED}),
            MissionState.EXECUTING,
            new HotpointMissionAction.Builder(MissionEvent.EXECUTION_PAUSE_FAILED),
            callback));
    }

    public void downloadMission(final HotpointMission mission, final CompletionCallback callback) {
        DataFlycHotPointMissionDownload command = DataFlycHotPointMissionDownload.getInstance();
        // Results are written into the caller's mission object in place; the callback only reports
        // success or the error.
        command.start(new DataCallback() {
            @Override
            public void onSuccess(Object modelClass) {
                // Cleared here for any reply; a transport failure leaves it to loadMission's
                // callback.
                missionDownloading = false;
                // A result code of 0 means the flight controller returned a mission; any other
                // code fails without changing the mission.
                if (command.getResult() == 0) {
                    mission.setHotpoint(new LocationCoordinate2D(MissionUtils.Degree(command.getHotPointLatitude()),
                        MissionUtils.Degree(command.getHotPointLongitude())));
                    mission.setAltitude(command.getHotPointAttitude());
                    mission.setRadius(command.getHotPointRadius());
                    // Angular speed is rounded to the nearest whole number by adding 0.5 and
                    // truncating: 14.6 becomes 15.
                    mission.setAngularVelocity((int) (command.getHotPointAngleSpeed() + 0.5));
                    mission.setClockwise(command.getHotPointClockWise().value() == 1);
                    // Clockwise missions store a negative speed, so 15 becomes -15 when the
                    // direction value is 1.
                    if (mission.isClockwise()) {
                        mission.setAngularVelocity(-1.0f * mission.getAngularVelocity());
                    }
                    mission.setStartPoint(HotpointStartPoint.find(command.getHotPointToStartPointMode().value()));
                    mission.setHeading(HotpointHeading.find(command.getHotPointCameraDir().value()));
                    CallbackUtils.onSuccess(callback);
                } else {
                    CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(error));
            }
        });
    }

    @Override
    public void setState(MissionAction action) {
        // Only an action that differs from the last posted one goes on the mission event bus, so
        // repeated identical updates are posted once.
        if (!action.equals(this.action)) {
            this.action = action;
            MissionEventBus.getInstance().post(action);
        }
    }

    public boolean isActiveState(final MissionState state) {
        // EXECUTION_STARTING and EXECUTION_STOPPING are not counted as active.
        return state.equals(MissionState.EXECUTING) || state.equals(MissionState.EXECUTION_PAUSED) || state.equals(MissionState.EXECUTION_PAUSING) || state.equals(MissionState.EXECUTION_RESUMING) || state.equals(MissionState.INITIAL_PHASE);
    }

    public void loadMission(final HotpointMission mission, final CompletionCallback callback) {
        // Loading reads back the running mission, so it needs an active mission and no download
        // already pending.
        if (!canStartMission() || missionDownloading) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }

        missionDownloading = true;
        downloadMission(mission, new CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // On success the flag was already cleared inside downloadMission; the cache keeps
                // the mission and a fresh timestamp.
                if (error != null) {
                    missionDownloading = false;
                } else {
                    missionCache.setMission(mission);
                    missionCache.recordTimestamp();
                }
                // The bus event goes out before the caller's callback.
                notifyMissionDownloaded(mission, error);
                CallbackUtils.onResult(callback, error);
            }
        });
    }

    private void notifyMissionDownloaded(final HotpointMission mission, DJIError error) {
        MissionEvent event = error != null ? MissionEvent.DOWNLOAD_FAILED : MissionEvent.DOWNLOAD_DONE;
        // The action carries the filled mission and the current state, and goes through setState,
        // so it follows the same duplicate check.
        HotpointMissionAction.Builder actionBuilder = new HotpointMissionAction.Builder(event);
        actionBuilder.setMission(mission);
        actionBuilder.setCurrentState(getState());
        setState(actionBuilder.build());
    }

    @Override
    protected boolean checkTransition(@NonNull MissionState targetState, MissionEvent event) {
        // Wraps every transition in a hotpoint action so listeners always receive the same action
        // type; MissionModelNameListener uses it from the same package.
        return applyTransition(targetState, new HotpointMissionAction.Builder(event));
    }

    private MissionState resolveState(final DataFlycGetPushWayPointMissionInfo info) {
        MissionState temp = MissionState.UNKNOWN;

        if (info != null) {
            // Status 0 is the initial phase, 1 executing and 2 paused; any other status, or a null
            // push, stays UNKNOWN.
            switch (info.getHotPointMissionStatus()) {
                case 0:
                    temp = MissionState.INITIAL_PHASE;
                    break;
                case 1:
                    temp = MissionState.EXECUTING;
                    break;
                case 2:
                    temp = MissionState.EXECUTION_PAUSED;
                    break;
            }
        }

        // A push that still shows the status from before a pause, stop or resume keeps the pending
        // state, e.g. while PAUSING a push with status 1 yields PAUSING, which the push handler
        // then does not apply.
        if (getState().equals(MissionState.EXECUTION_PAUSING) && temp.equals(MissionState.EXECUTING)) {
            temp = MissionState.EXECUTION_PAUSING;
        } else if (getState().equals(MissionState.EXECUTION_STOPPING) && temp.equals(MissionState.EXECUTING)) {
            temp = MissionState.EXECUTION_STOPPING;
        } else if (getState().equals(MissionState.EXECUTION_RESUMING) && temp.equals(MissionState.EXECUTION_PAUSED)) {
            temp = MissionState.EXECUTION_RESUMING;
        } else if (getState().equals(MissionState.EXECUTION_STOPPING) && temp.equals(MissionState.EXECUTION_PAUSED)) {
            temp = MissionState.EXECUTION_STOPPING;
        }

        return temp;
    }

    private boolean isValidMission(HotpointMission mission) {
        // All three parts must be present, the coordinate valid, and radius and altitude each
        // within 5 to 500 inclusive: a radius of 500 passes, 500.1 fails.
        return (mission.getHotpoint() != null) && (mission.getHeading() != null) && (mission.getStartPoint() != null) && (MissionUtils.checkValidGPSCoordinate(mission.getHotpoint().getLatitude(), mission.getHotpoint()
            .getLongitude()) && !(mission.getRadius() < 5.0d) && !(mission.getRadius() > 500.0d))
            && !(mission.getAltitude() < 5.0d) && !(mission.getAltitude() > 500.0d);
    }

    private void registerListeners() {
        // The check avoids registering twice when this runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ExtensionUtil.startListening(this.modelNameListener, "ModelName");
    }

    private void dispatchCachedState() {
        // Replays the last pushes already received so the state is right at once instead of
        // waiting for the next push.
        if (DataFlycGetPushWayPointMissionInfo.getInstance().isGetted()) {
            onEventBackgroundThread(DataFlycGetPushWayPointMissionInfo.getInstance());
        }
        if (DataOsdGetPushCommon.getInstance().isGetted()) {
            onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        }
        if (DataOsdGetPushHome.getInstance().isGetted()) {
            onEventBackgroundThread(DataOsdGetPushHome.getInstance());
        }
    }

    private MissionState computeState() {
        MissionState newState;

        // No product (OTHER) means DISCONNECTED, whatever else is cached.
        if (ProductManager.getInstance().getProductType() == ProductType.OTHER) {
            newState = MissionState.DISCONNECTED;
        } else {
            if (!isProductUnsupported() && isMissionSupported()) {
                final FlightMode flycMode = (FlightMode) ExtensionUtil.getValue("FlightMode");

                // Flight mode not yet known keeps the mission RECOVERING.
                if (flycMode == null) {
                    newState = MissionState.RECOVERING;
                } else if (!ExtensionUtil.toBoolean(ExtensionUtil.getValue("NavigationModeEnabled"))) {
                    newState = MissionState.NOT_READY;
                } else {
                    newState = MissionState.READY_TO_EXECUTE;
                    final boolean isMissionExecutionStarted = DataFlycGetPushWayPointMissionInfo.getInstance().isGetted();
                    // With no waypoint info cached and no push received, but flight controller
                    // state already known, the state stays RECOVERING.
                    if ((!missionCache.hasWaypointInfo()) && (!isMissionExecutionStarted) && (missionCache.getFlycState() != null)) {
                        newState = MissionState.RECOVERING;
                    } else {
                        // EXECUTING needs waypoint info, either cached or pushed, and the
                        // GPS_HOT_POINT flight mode; a pushed status of 2 then turns it into
                        // EXECUTION_PAUSED.
                        if ((missionCache.hasWaypointInfo() || isMissionExecutionStarted) && (flycMode.equals(FlightMode.GPS_HOT_POINT))) {
                            newState = MissionState.EXECUTING;
                        }

                        if (newState.equals(MissionState.EXECUTING) && (DataFlycGetPushWayPointMissionInfo.getInstance().getHotPointMissionStatus() == STATUS_EXECUTION_PAUSED)) {
                            newState = MissionState.EXECUTION_PAUSED;
                        }
                    }
                }
            } else {
                newState = MissionState.NOT_SUPPORTED;
            }
        }

        return newState;
    }

    private void reinitializeMission() {
        // A second call while a download is pending does nothing; the pending download's callback
        // decides.
        if (!initializing) {
            initializing = true;
            final HotpointMission mission = new HotpointMission();

            downloadMission(mission, new CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    initializing = false;
                    // The result is applied only if the machine is still RECOVERING and the
                    // remembered state is active; otherwise it is dropped.
                    boolean shouldHandleInitialization = (getState().equals(MissionState.RECOVERING)
                        && isActiveState(lastMissionState));

                    if (shouldHandleInitialization) {
                        if (error != null) {
                            // On error the download is retried at once, repeating until it
                            // succeeds or the condition above stops holding.
                            reinitializeMission();
                        } else {
                            missionCache.setMission(mission);
                            missionCache.recordTimestamp();
                            forceTransition(lastMissionState, MissionEvent.INITIALIZED);
                        }
                    }
                }
            });
        }
    }

    private boolean canStartMission() {
        // Same test as isActiveState, used by loadMission.
        return isActiveState(getState());
    }
}
