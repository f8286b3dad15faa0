/*
 * Runs a tap-fly mission state machine that follows the aircraft through pushed telemetry and
 * sends it start, stop and parameter commands. Background event-bus handlers receive connection
 * events, vision exception pushes, point-state pushes and flight-controller OSD pushes. Most of
 * them rebuild a MissionState from the latest singleton push data and hand it to moveTo, along
 * with an error or a TapFlyExecutionState. startTapFly keeps a copy of the mission, sends a start
 * request tagged with a fresh sequence number and, if the request succeeds, stores that number as
 * sessionId. Point pushes from any other session are then ignored. Speed and horizontal-avoidance
 * writes run one after another as messages on a background-looper Handler.
 */
package dji.internal.fsm.state;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.tapfly.BypassDirection;
import dji.common.mission.tapfly.TapFlyExecutionState;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.mission.tapfly.TapFlyMode;
import dji.common.mission.tapfly.Vector;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.common.util.DirectionUtils;
import dji.internal.fsm.mission.MissionAction;
import dji.internal.fsm.state.MissionStateMachine;
import dji.internal.fsm.state.ExecutingState.ExecutingStateBuilder;
import dji.internal.fsm.waypoint.PausedState.PausedStateBuilder;
import dji.internal.fsm.transition.TransitionTable;
import dji.midware.callback.DJIDataCallback;
import dji.midware.data.config.P3.ConnectionType;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.ConnectionManager;
import dji.midware.data.manager.P3.ConnectionEvent;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushPointState;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.FlightStopRequest;
import dji.midware.data.model.P3.TapFlyStartRequest;
import dji.midware.data.model.P3.FlyParamRequest;
import dji.midware.util.LooperProvider;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

/**
 * Besides the event-bus handlers, it also implements DJIParamAccessListener, so SDK cache changes
 * reach onValueChange, which can force a disconnect or a resync.
 */
public class TapFlyController extends MissionStateMachine implements DJIParamAccessListener {

    /**
     * Message codes for handlerCallback. MSG_SET_SPEED and MSG_SET_AVOIDANCE each perform one
     * parameter write. MSG_RESET is the message a successful avoidance write posts next.
     */
    private static final int MSG_SET_SPEED = 0;
    private static final int MSG_SET_AVOIDANCE = 1;
    private static final int MSG_RESET = 2;
    private static final String AVOID_ENABLE_KEY = "g_config.avoid_obstacle_limit_cfg.avoid_obstacle_enable_0";
    private static final String USER_AVOID_ENABLE_KEY = "g_config.avoid_obstacle_limit_cfg.user_avoid_enable_0";
    /**
     * Models for which checkSupported passes and syncState seeds RECOVERING rather than
     * NOT_SUPPORTED. Comparison is by identity, so a null model never matches.
     */
    private static final Model[] SUPPORTED_MODELS = new Model[]{Model.PHANTOM_4, Model.MAVIC_PRO, Model.PHANTOM_4_PRO, Model
            .INSPIRE_2};
    /**
     * For these models, startTapFly always requests the forward direction, whatever tapFlyMode the
     * mission asks for.
     */
    private static final Model[] FORWARD_ONLY_MODELS = new Model[]{Model.PHANTOM_4_PRO, Model.INSPIRE_2};
    /**
     * Copy made by cacheMission. handlerCallback reads speed and the avoidance flag from it
     * without a null check, so it must be set before MSG_SET_SPEED or MSG_SET_AVOIDANCE is
     * handled. clearMission sets it back to null on disconnect.
     */
    @Nullable
    TapFlyMission currentMission;
    /**
     * Session filter for point-state pushes. -1 accepts any session, and the first accepted push
     * adopts its id. A successful startTapFly replaces it with the sequence that was sent.
     */
    int sessionId = -1;
    @Nullable
    private Handler handler;
    /**
     * Last sequence number sent, advanced by nextSequenceNumber before each start request.
     */
    private int sequenceNumber = 0;
    /**
     * Set by updateError, and only non-null while the computed state is CAN_NOT_START. While it is
     * non-null, point-state pushes are dropped entirely.
     */
    @Nullable
    private DJIError lastError;
    @Nullable
    private DataOsdGetPushCommon.RcModeChannel rcModeChannel;
    @Nullable
    private TapFlyExecutionState.Builder executionStateBuilder;
    /**
     * Set by updateTapFlyMode and read by verifyFreeMode. It stays UNKNOWN unless the state is
     * EXECUTING or EXECUTION_PAUSED and a point-state push has arrived.
     */
    private TapFlyMode tapFlyMode;
    // Applies the mission settings step by step: speed first, then horizontal obstacle avoidance.
    @NonNull
    private Handler.Callback handlerCallback = new Handler.Callback() {

        // Runs on the background looper. On a failed write it moves to IDLE with EXECUTION_FAILED
        // and COMMON_EXECUTION_FAILED, while the caller's callback gets the write's own error.
        // Returning false lets Handler.handleMessage also see each message.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SET_SPEED: {
                    final CompletionCallback callback = (CompletionCallback) msg.obj;
                    setFlySpeed(currentMission.speed, error -> {
                        if (error == null) {
                            // The next step is posted to the handler instead of being called
                            // directly, so each write in the chain starts on the handler's thread
                            // and only after the previous write has succeeded.
                            handler.sendMessage(createMessage(MSG_SET_AVOIDANCE, callback));
                        } else {
                            ExecutingStateBuilder failedBuilder = new ExecutingStateBuilder(MissionEvent.EXECUTION_FAILED);
                            failedBuilder.setError(DJIError.COMMON_EXECUTION_FAILED);
                            moveTo(MissionState.IDLE, failedBuilder);
                            CallbackUtils.onFailure(callback, error);
                        }
                    });
                    break;
                }
                case MSG_SET_AVOIDANCE: {
                    final CompletionCallback callback = (CompletionCallback) msg.obj;
                    setParallelGo(currentMission.isHorizontalObstacleAvoidanceEnabled, error -> {
                        if (error == null) {
                            handler.sendMessage(createMessage(MSG_RESET, callback));
                        } else {
                            ExecutingStateBuilder failedBuilder = new ExecutingStateBuilder(MissionEvent.EXECUTION_FAILED);
                            failedBuilder.setError(DJIError.COMMON_EXECUTION_FAILED);
                            moveTo(MissionState.IDLE, failedBuilder);
                            CallbackUtils.onFailure(callback, error);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * The handler is created first because createMessage targets it. The bus registration comes
     * before syncState, so pushes can start arriving as soon as the seeded state is in place.
     */
    public TapFlyController() {
        handler = new Handler(LooperProvider.getBackgroundLooper(), handlerCallback);
        clearMission();
        executionStateBuilder = new TapFlyExecutionState.Builder();
        registerEventBus();
        syncState();
    }

    /**
     * Pins a tap coordinate into 0..1, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0. NaN fails both
     * comparisons and is returned unchanged.
     */
    private float clampToUnit(float value) {
        if (value > 1.0f) {
            value = 1.0f;
        } else if (value < 0.0f) {
            value = 0.0f;
        }
        return value;
    }

    // Wraps back to 1 once the counter leaves the range 1..511.
    private int nextSequenceNumber(int current) {
        // Traced: the initial 0 gives 1, 511 gives 512, 512 gives 1, and any negative value gives
        // 1. startTapFly casts the result to short, which holds all of these.
        return current < 512 && current > 0 ? current + 1 : 1;
    }

    /**
     * Message.obtain takes a pooled message aimed at handler, with the completion callback carried
     * in obj for handlerCallback to cast back.
     */
    private Message createMessage(int type, CompletionCallback c) {
        return Message.obtain(handler, type, c);
    }

    @Nullable
    private MissionState resolveMissionState(@NonNull DataEyeGetPushException pushException) {
        if (hasExceptionError(pushException)) {
            return MissionState.CAN_NOT_START;
        }
        if (!isTapFlying(pushException)) {
            return MissionState.IDLE;
        }
        if (isPointStateReady()) {
            return resolveTargetState(DataEyeGetPushPointState.getInstance());
        }
        return getCurrentState().equals(MissionState.DISCONNECTED) ? MissionState.RECOVERING : getCurrentState();
    }

    /**
     * The bypass direction uses the first detour flag set, checked in the order over, right, left.
     * The returned state holds the raw axis vector as direction, the maximum speed, the image
     * point from DirectionUtils and a relative heading.
     */
    private TapFlyExecutionState buildExecutionState(@NonNull DataEyeGetPushPointState request) {
        BypassDirection currorientation = BypassDirection.NONE;
        if (request.detourUp()) {
            currorientation = BypassDirection.OVER;
        } else if (request.detourRight()) {
            currorientation = BypassDirection.RIGHT;
        } else if (request.detourLeft()) {
            currorientation = BypassDirection.LEFT;
        }
        float f2;
        float[] vector = new float[]{request.getAxisX(), request.getAxisY(), request.getAxisZ()};
        vector = DirectionUtils.calculateCurrMovingDir(vector);
        float f1 = vector[0];
        f2 = vector[1];
        // (-1, -1) from calculateCurrMovingDir means no image position, so no state is built. The
        // point-state handler turns a null result during execution into EXECUTION_RESETTING.
        if (f1 == -1.0f && f2 == -1.0f) {
            return null;
        }
        TapFlyExecutionState.Builder builder = new TapFlyExecutionState.Builder();
        builder.bypassDirection(currorientation).direction(new Vector(request.getAxisX(), request.getAxisY(), request
                .getAxisZ())).speed(request.getMaxSpeed()).imageLocation(new PointF(f1, f2));
        if (!Double.isNaN(DataOsdGetPushCommon.getInstance().getYaw())) {
            // The heading is atan2(axisY, axisX) converted from radians to degrees, minus the OSD
            // yaw divided by 10. Example: axis (1, 1) gives 45, and a raw yaw of 300 gives 30, so
            // the relative heading is 15.
            double yaw = (double) DataOsdGetPushCommon.getInstance().getYaw() / 10.0d;
            builder.relativeHeading((float) ((Math.atan2((double) request.getAxisY(), (double) request
                    .getAxisX()) * 180.0d) / 3.141592653589793d - yaw));
        } else {
            builder.relativeHeading(0.0f);
        }
        return builder.build();
    }

    @NonNull
    private TapFlyMode toTapFlyMode(@NonNull TapFlyStartRequest.TapFlyDirectionType type) {
        TapFlyMode mode = TapFlyMode.UNKNOWN;
        switch (type) {
            case POSITIVE_FLY:
                mode = TapFlyMode.FORWARD;
                break;
            case REVERSE_FLY:
                mode = TapFlyMode.BACKWARD;
                break;
            case HEADLESS_PARALLEL:
                mode = TapFlyMode.FREE;
                break;
        }
        return mode;
    }

    /**
     * Clears the mode to UNKNOWN whenever the given state is not EXECUTING or EXECUTION_PAUSED, or
     * no point-state push has arrived yet. verifyFreeMode then fails.
     */
    private void updateTapFlyMode(MissionState state) {
        TapFlyMode mode = TapFlyMode.UNKNOWN;
        if (isExecuting(state) && isPointStateReady()) {
            mode = toTapFlyMode(DataEyeGetPushPointState.getInstance().getTapMode());
        }
        if (tapFlyMode != mode) {
            tapFlyMode = mode;
        }
    }

    /**
     * Assigns the four mission fields into a fresh instance, so reassigning fields on the caller's
     * object after the start call does not change currentMission.
     */
    private void cacheMission(@NonNull TapFlyMission mission) {
        currentMission = new TapFlyMission();
        currentMission.speed = mission.speed;
        currentMission.isHorizontalObstacleAvoidanceEnabled = mission.isHorizontalObstacleAvoidanceEnabled;
        currentMission.tapFlyMode = mission.tapFlyMode;
        currentMission.target = mission.target;
    }

    /**
     * Clamps both coordinates to 0..1 first, then lets DirectionUtils.adjustXY fill the
     * two-element result that goes into the start request.
     */
    @NonNull
    private float[] toAdjustedXY(float x, float y) {
        float[] adjusted = new float[2];
        DirectionUtils.adjustXY(adjusted, clampToUnit(x), clampToUnit(y));
        return adjusted;
    }

    @NonNull
    private MissionState resolveTargetState(@NonNull DataEyeGetPushPointState request) {
        MissionState nextState = MissionState.EXECUTING;
        switch (request.getTragetMode()) {
            case HIDE:
                if (getCurrentState().equals(MissionState.EXECUTION_STARTING) && request.isRunningDelay()) {
                    nextState = MissionState.EXECUTION_STARTING;
                } else if (getCurrentState().equals(MissionState.EXECUTION_STARTING)
                        || getCurrentState().equals(MissionState.IDLE)) {
                    nextState = MissionState.IDLE;
                } else {
                    nextState = MissionState.EXECUTION_RESETTING;
                }
                break;
            case CANT_FLY:
                nextState = MissionState.EXECUTION_RESETTING;
                break;
            default:
                if (pointStateError(request) != null) {
                    nextState = MissionState.EXECUTION_RESETTING;
                } else if (request.isPaused()) {
                    nextState = MissionState.EXECUTION_PAUSED;
                } else {
                    nextState = MissionState.EXECUTING;
                }
                break;
        }
        return nextState;
    }

    /**
     * Any state other than CAN_NOT_START sets lastError back to null, which re-enables point-state
     * handling in onEventBackgroundThread.
     */
    private void updateError(MissionState state) {
        DJIError error = null;
        if (state.equals(MissionState.CAN_NOT_START)) {
            error = exceptionError(DataEyeGetPushException.getInstance());
        }
        if (error != lastError) {
            lastError = error;
        }
    }

    /**
     * The flag is the navigation mode value read before any write. If it was off, the cache write
     * turns it on and reports through the callback. If it was already on, success is reported at
     * once.
     */
    private void setNavigationMode(boolean enabled, final CompletionCallback callback) {
        if (!enabled) {
            DJISDKCache.getInstance().setValue(KeyHelper.getFlightControllerKey("NavigationModeEnabled"), true,
                    CallbackUtils.getSetCallback(callback));
        } else {
            CallbackUtils.onSuccess(callback);
        }
    }

    private boolean isTapFlying(@NonNull DataEyeGetPushException pushException) {
        return pushException.isInTapFly();
    }

    /**
     * The first matching flag wins, so the order sets priority. For example, a push that is both
     * not-flying and underexposed yields AIRCRAFT_NOT_IN_THE_AIR. null means the point state
     * carries no error.
     */
    private DJIError pointStateError(@NonNull DataEyeGetPushPointState request) {
        if (request.isNonInFlying()) {
            return DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR;
        }
        if (request.isFrontDemarkError()) {
            return DJIMissionError.VISION_SYSTEM_NEEDS_CALIBRATION;
        }
        if (request.isFrontImageDiff()) {
            return DJIMissionError.FEATURE_POINT_CANNOT_MATCH;
        }
        if (request.isFrontImageUnderExposure()) {
            return DJIMissionError.VISION_SENSOR_UNDEREXPOSED;
        }
        if (request.isFrontImageOverExposure()) {
            return DJIMissionError.VISION_SENSOR_OVEREXPOSED;
        }
        if (request.isRunningDelay()) {
            return DJIMissionError.VISION_SYSTEM_ERROR;
        }
        if (request.cantDetour()) {
            return DJIMissionError.CANNOT_BYPASS_OBSTACLE;
        }
        if (request.isUserQuickPullPitch()) {
            return DJIMissionError.STOPPED_BY_USER;
        }
        if (request.rcNotInFMode()) {
            return DJIMissionError.RC_MODE_ERROR;
        }
        return null;
    }

    private boolean isExecuting(MissionState state) {
        return state.equals(MissionState.EXECUTING) || state.equals(MissionState.EXECUTION_PAUSED);
    }

    private boolean hasExceptionError(@NonNull DataEyeGetPushException pushException) {
        return exceptionError(pushException) != null;
    }

    /**
     * Same first-match pattern over the exception push, with extra checks for fusion data, no-fly
     * zone, control authority and visual data quality. A null result makes hasExceptionError
     * false.
     */
    private DJIError exceptionError(@NonNull DataEyeGetPushException pushException) {
        if (pushException.isFusionDataAbnormal()) {
            return DJIMissionError.VISION_DATA_ABNORMAL;
        }
        if (pushException.isInNonFlyZone()) {
            return DJIMissionError.AIRCRAFT_IN_NO_FLY_ZONE;
        }
        if (pushException.isOutOfControl()) {
            return DJIMissionError.VISION_SYSTEM_NOT_AUTHORIZED;
        }
        if (pushException.isNonFlying()) {
            return DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR;
        }
        if (pushException.isFrontSensorDemarkAbnormal()) {
            return DJIMissionError.VISION_SYSTEM_NEEDS_CALIBRATION;
        }
        if (pushException.isFrontImageDiff()) {
            return DJIMissionError.FEATURE_POINT_CANNOT_MATCH;
        }
        if (pushException.isFronImageUnderExposure()) {
            return DJIMissionError.VISION_SENSOR_UNDEREXPOSED;
        }
        if (pushException.isFronImageOverExposure()) {
            return DJIMissionError.VISION_SENSOR_OVEREXPOSED;
        }
        if (pushException.isVisualDataAbnormal()) {
            return DJIMissionError.VISION_SENSOR_LOW_QUALITY;
        }
        if (pushException.isRunningDelay()) {
            return DJIMissionError.VISION_SYSTEM_ERROR;
        }
        if (pushException.cantDetour()) {
            return DJIMissionError.CANNOT_BYPASS_OBSTACLE;
        }
        if (pushException.isUserQuickPullPitch()) {
            return DJIMissionError.STOPPED_BY_USER;
        }
        if (pushException.rcNotInFMode()) {
            return DJIMissionError.RC_MODE_ERROR;
        }
        return null;
    }

    /**
     * Only a successful tryMoveTo into EXECUTION_STARTING sends anything. When it is refused, a
     * SPORT flight state is reported as MODE_ERROR and anything else as COMMON_EXECUTION_FAILED.
     */
    public void startTapFly(@NonNull TapFlyMission mission, CompletionCallback callback) {
        if (!tryMoveTo(MissionState.EXECUTION_STARTING, new ExecutingStateBuilder(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            boolean isSportMode = DataOsdGetPushCommon.getInstance().getFlycState() == DataOsdGetPushCommon.FLYC_STATE.SPORT;
            if (isSportMode) {
                CallbackUtils.onFailure(callback, DJIMissionError.MODE_ERROR);
            } else {
                CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            }
        } else {
            cacheMission(mission);
            // The sequence goes both into the field, so the next start advances from it, and into
            // a local that the result lambda captures as the session id.
            int sequence = sequenceNumber = nextSequenceNumber(sequenceNumber);
            float[] adjusted = toAdjustedXY(currentMission.target.x, currentMission.target.y);
            TapFlyStartRequest request = new TapFlyStartRequest();
            if (isForwardOnlyModel()) {
                request.setTarget(adjusted[0], adjusted[1]).setSequence((short) sequence).setDirectionType(
                        TapFlyStartRequest.TapFlyDirectionType.find(TapFlyMode.FORWARD.value()));
            } else {
                request.setTarget(adjusted[0], adjusted[1]).setSequence((short) sequence).setDirectionType(
                        TapFlyStartRequest.TapFlyDirectionType.find(currentMission.tapFlyMode.value()));
            }
            // The transition callback gets the transition table, the EXECUTING success state and
            // an IDLE failure state with an EXECUTION_FAILED builder. sessionId changes only when
            // the request reports no error.
            request.start(createTransitionCallback(createTransitionTable(), MissionState.EXECUTION_STARTING,
                    statesOf(MissionState.EXECUTING), MissionState.IDLE,
                    new PausedStateBuilder(MissionEvent.EXECUTION_FAILED), error -> {
                        if (error == null) {
                            sessionId = sequence;
                            CallbackUtils.onSuccess(callback);
                        } else {
                            CallbackUtils.onFailure(callback, error);
                        }
                    }));
        }
    }

    @Override
    public void disableNovice(final CompletionCallback callback) {
        if (checkSupported(callback)) {
            boolean noviceEnabled = ExtensionUtil.toBoolean(ExtensionUtil.getFlightControllerValue("NoviceFuncEnabled"));
            final boolean navigationEnabled = ExtensionUtil.toBoolean(ExtensionUtil.getFlightControllerValue(
                    "NavigationModeEnabled"));
            if (noviceEnabled) {
                DJISDKCache.getInstance().setValue(KeyHelper.getFlightControllerKey("NoviceFuncEnabled"), false,
                        new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        setNavigationMode(navigationEnabled, callback);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackUtils.onFailure(callback, error);
                    }
                });
            } else {
                setNavigationMode(navigationEnabled, callback);
            }
        }
    }

    /**
     * Returns false when no model is cached, so a disconnected product uses the mission's own
     * direction.
     */
    private boolean isForwardOnlyModel() {
        Model model = (Model) ExtensionUtil.getValue("ModelName");
        for (Model it : FORWARD_ONLY_MODELS) {
            if (model == it) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean dispatchEvent(@NonNull MissionState state, MissionEvent event) {
        return moveTo(state, new ExecutingStateBuilder(event));
    }

    @Override
    @NonNull
    protected TransitionTable createTransitionTable() {
        return new TransitionTable().from(MissionState.CAN_NOT_START)
                .to(MissionState.IDLE, MissionState.DISCONNECTED).from(MissionState.IDLE)
                .to(MissionState.CAN_NOT_START, MissionState.EXECUTION_STARTING, MissionState.DISCONNECTED,
                        MissionState.EXECUTING).from(MissionState.EXECUTION_STARTING)
                .to(MissionState.EXECUTING, MissionState.IDLE, MissionState.CAN_NOT_START,
                        MissionState.EXECUTION_RESETTING, MissionState.DISCONNECTED)
                .from(MissionState.EXECUTING)
                .to(MissionState.EXECUTING, MissionState.DISCONNECTED, MissionState.CAN_NOT_START, MissionState.IDLE,
                        MissionState.EXECUTION_RESETTING, MissionState.EXECUTION_PAUSED)
                .from(MissionState.EXECUTION_PAUSED)
                .to(MissionState.EXECUTING, MissionState.IDLE, MissionState.CAN_NOT_START, MissionState.DISCONNECTED)
                .from(MissionState.DISCONNECTED)
                .to(MissionState.CAN_NOT_START, MissionState.IDLE, MissionState.EXECUTING, MissionState.NOT_SUPPORTED,
                        MissionState.EXECUTION_STARTING).from(MissionState.RECOVERING)
                .to(MissionState.DISCONNECTED, MissionState.CAN_NOT_START, MissionState.IDLE, MissionState.EXECUTING)
                .from(MissionState.EXECUTION_RESETTING)
                .to(MissionState.DISCONNECTED, MissionState.IDLE, MissionState.CAN_NOT_START)
                .terminal(MissionState.NOT_SUPPORTED);
    }

    /**
     * Sends the stop only while EXECUTING, so a paused mission gets NO_MISSION_RUNNING. The stop
     * request's own result reaches the callback through the data-callback adapter.
     */
    public void stopTapFly(CompletionCallback callback) {
        if (getCurrentState() == MissionState.EXECUTING) {
            new FlightStopRequest().setStopType(FlightStopRequest.FlightStopType.STOP)
                    .start(CallbackUtils.getDJIDataCallback(callback));
        } else {
            CallbackUtils.onFailure(callback, DJIMissionError.NO_MISSION_RUNNING);
        }
    }

    @Override
    protected void setAction(MissionAction action) {
        if (!action.equals(currentAction)) {
            currentAction = action;
            MissionEventBus.getInstance().post(action);
        }
    }

    @Override
    public void destroy() {
        executionStateBuilder = null;
        handler = null;
        unregisterEventBus();
    }

    /**
     * Called on disconnect, on a missing cache value and when a point push confirms that tap-fly
     * has started. rcModeChannel is reset together with the mission.
     */
    private void clearMission() {
        currentMission = null;
        rcModeChannel = null;
    }

    /**
     * The isRegistered guards make repeated register and unregister calls no-ops instead of double
     * operations.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A null ModelName counts as disconnected and fails with COMMON_DISCONNECTED. A model outside
     * SUPPORTED_MODELS fails with COMMON_UNSUPPORTED. The callback is called only on failure, and
     * true means the caller may go on.
     */
    private boolean checkSupported(CompletionCallback callback) {
        boolean isConnected;
        boolean isSupported;
        Model model = (Model) ExtensionUtil.getValue("ModelName");
        if (model == null) {
            isConnected = false;
        } else {
            isConnected = true;
        }
        if (isConnected) {
            if (isModelSupported()) {
                isSupported = true;
            } else {
                isSupported = false;
            }
        } else {
            isSupported = true;
        }
        if (isConnected) {
            if (isSupported) {
                return true;
            }
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
            return false;
        }
        CallbackUtils.onFailure(callback, DJIError.COMMON_DISCONNECTED);
        return false;
    }

    private boolean isModelSupported() {
        Model model = (Model) ExtensionUtil.getValue("ModelName");
        Model[] modelArr = SUPPORTED_MODELS;
        int length = modelArr.length;
        for (int i = 0; i < length; i++) {
            if (model == modelArr[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seeds MissionStateHolder when it is empty: DISCONNECTED without a model, RECOVERING for a
     * supported model, NOT_SUPPORTED otherwise. Only while in DISCONNECTED, RECOVERING or
     * NOT_SUPPORTED is the state recomputed and pushed with forceState. The event is INITIALIZED
     * when leaving RECOVERING and CONNECTED otherwise.
     */
    private void syncState() {
        if (MissionStateHolder.get() == null) {
            if ((Model) ExtensionUtil.getValue("ModelName") == null) {
                MissionStateHolder.set(MissionState.DISCONNECTED);
            } else if (isModelSupported()) {
                MissionStateHolder.set(MissionState.RECOVERING);
            } else {
                MissionStateHolder.set(MissionState.NOT_SUPPORTED);
            }
        }
        MissionState state = getCurrentState();
        if (state.equals(MissionState.DISCONNECTED) || state.equals(MissionState.RECOVERING) || state.equals
                (MissionState.NOT_SUPPORTED)) {
            MissionState newState = computeMissionState();
            updateTapFlyMode(newState);
            updateError(newState);
            if (!state.equals(newState)) {
                if (state.equals(MissionState.RECOVERING)) {
                    forceState(newState, MissionEvent.INITIALIZED);
                } else {
                    forceState(newState, MissionEvent.CONNECTED);
                }
            }
        }
    }

    @Nullable
    private MissionState computeMissionState() {
        if (ConnectionManager.getInstance().getConnectionType() == ConnectionType.OTHER) {
            return MissionState.DISCONNECTED;
        }
        if (!isExceptionReady()) {
            return MissionState.RECOVERING;
        }
        if ((FlightMode) ExtensionUtil.getFlightControllerValue("FlightMode") == FlightMode.GPS_SPORT) {
            return MissionState.CAN_NOT_START;
        }
        return resolveMissionState(DataEyeGetPushException.getInstance());
    }

    private boolean hasPointError() {
        return pointStateError(DataEyeGetPushPointState.getInstance()) != null;
    }

    public void verifyFreeMode(CompletionCallback callback) {
        // This calls back with failure unless free mode is active, and with success when it is.
        if (!isExecuting(getCurrentState()) || tapFlyMode != TapFlyMode.FREE) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else {
            CallbackUtils.onSuccess(callback);
        }
    }

    private boolean isPointStateReady() {
        return DataEyeGetPushPointState.getInstance().isGetted();
    }

    private boolean isExceptionReady() {
        return DataEyeGetPushException.getInstance().isGetted();
    }

    /**
     * The returned value is read from the request object after success, not from the result
     * argument.
     */
    public void getFlySpeed(final CompletionCallbackWith<Float> callback) {
        final FlyParamRequest request = new FlyParamRequest();
        request.setRead(true).setParamType(FlyParamRequest.FlyParamType.FLY_USER_SPEED).start(new DJIDataCallback() {
            @Override
            public void onFailure(ResultCode ret) {
                CallbackUtils.onFailure(callback, ret);
            }

            @Override
            public void onSuccess(Object result) {
                CallbackUtils.onSuccess(callback, Float.valueOf(request.getFloatValue()));
            }
        });
    }

    public void getParallelGo(final CompletionCallbackWith<Boolean> callback) {
        final FlyParamRequest request = new FlyParamRequest();
        request.setRead(true).setParamType(FlyParamRequest.FlyParamType.FLY_PARALLEL_GO).start(new DJIDataCallback() {
            @Override
            public void onFailure(ResultCode ret) {
                CallbackUtils.onFailure(callback, ret);
            }

            @Override
            public void onSuccess(Object result) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(request.getBooleanValue()));
            }
        });
    }

    /**
     * Writes the user speed parameter. A failed ResultCode is converted to a DJIError before it
     * reaches the callback, which handlerCallback then passes on.
     */
    public void setFlySpeed(float speed, final CompletionCallback callback) {
        new FlyParamRequest().setRead(false).setParamType(FlyParamRequest.FlyParamType.FLY_USER_SPEED)
                .setFloatValue(speed).start(new DJIDataCallback() {
            @Override
            public void onFailure(@NonNull ResultCode ret) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ret));
            }

            @Override
            public void onSuccess(Object result) {
                CallbackUtils.onSuccess(callback);
            }
        });
    }

    /**
     * The flag is sent as an int parameter: 1 for enabled, 0 for disabled.
     */
    public void setParallelGo(boolean enabled, final CompletionCallback callback) {
        int value = 0;
        if (enabled) {
            value = 1;
        }
        new FlyParamRequest().setRead(false).setParamType(FlyParamRequest.FlyParamType.FLY_PARALLEL_GO)
                .setIntValue(value).start(new DJIDataCallback() {
            @Override
            public void onFailure(@NonNull ResultCode ret) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ret));
            }

            @Override
            public void onSuccess(Object result) {
                CallbackUtils.onSuccess(callback);
            }
        });
    }

    /**
     * The stop command is sent with a null callback, so its outcome is never reported. Both push
     * handlers call this after landing in EXECUTION_RESETTING.
     */
    private void stopMission() {
        new FlightStopRequest().setStopType(FlightStopRequest.FlightStopType.STOP).start(null);
    }

    /**
     * True for both EXECUTING and EXECUTION_PAUSED, unlike stopTapFly, which accepts only
     * EXECUTING.
     */
    public boolean isTapFlyActive() {
        return isExecuting(getCurrentState());
    }

    /**
     * ConnectOK only resyncs. Any other connection event drops the mission copy and dispatches
     * DISCONNECTED.
     */
    public void onEventBackgroundThread(ConnectionEvent event) {
        if (event == ConnectionEvent.ConnectOK) {
            syncState();
            return;
        }
        MissionState state = MissionState.DISCONNECTED;
        clearMission();
        dispatchEvent(state, MissionEvent.DISCONNECTED);
    }

    /**
     * Ignored once NOT_SUPPORTED. syncState runs first so a pending DISCONNECTED or RECOVERING
     * state can be resolved. The full recompute only happens if the state ends up outside those
     * three.
     */
    public void onEventBackgroundThread(DataEyeGetPushException exception) {
        if (!getCurrentState().equals(MissionState.NOT_SUPPORTED)) {
            syncState();
            MissionState state = getCurrentState();
            if (!state.equals(MissionState.DISCONNECTED) && !state.equals(MissionState.NOT_SUPPORTED) && !state
                    .equals(MissionState.RECOVERING)) {
                state = computeMissionState();
                updateTapFlyMode(state);
                updateError(state);
                TapFlyExecutionState tapFlyExecutionState = null;
                DJIError error = null;
                // Point data is used only after a point-state push has arrived, so executionState
                // and error can both stay null here.
                if (isPointStateReady()) {
                    tapFlyExecutionState = buildExecutionState(DataEyeGetPushPointState.getInstance());
                    error = pointStateError(DataEyeGetPushPointState.getInstance());
                }
                ExecutingStateBuilder stateBuilder = new ExecutingStateBuilder();
                // A point-state error takes precedence: the move carries the error instead of the
                // execution state, even when the state is executing.
                if (error != null) {
                    stateBuilder.setError(error);
                    moveTo(state, stateBuilder);
                } else if (isExecuting(state)) {
                    stateBuilder.setExecutionState(tapFlyExecutionState);
                    moveTo(state, stateBuilder);
                } else {
                    moveTo(state, stateBuilder);
                }
                if (getCurrentState().equals(MissionState.EXECUTION_RESETTING)) {
                    stopMission();
                }
            }
        }
    }

    /**
     * Example: with sessionId -1, a push with id 7 is accepted and 7 is adopted, and a later push
     * with id 8 is dropped until a new start sets the id. Nothing happens while lastError is set
     * or the state is NOT_SUPPORTED.
     */
    public void onEventBackgroundThread(@NonNull DataEyeGetPushPointState request) {
        if (!getCurrentState().equals(MissionState.NOT_SUPPORTED)
                && (sessionId == -1 || sessionId == request.getSessionId())) {
            sessionId = request.getSessionId();
            if (lastError == null) {
                // Starting with no running delay while the exception push reports tap-fly means
                // the start took effect, so the cached mission copy is dropped.
                if (getCurrentState().equals(MissionState.EXECUTION_STARTING) && !request.isRunningDelay() &&
                        DataEyeGetPushException.getInstance().isInTapFly()) {
                    clearMission();
                }
                syncState();
                if (!getCurrentState().equals(MissionState.RECOVERING)
                        && !getCurrentState().equals(MissionState.DISCONNECTED)
                        && !getCurrentState().equals(MissionState.NOT_SUPPORTED)) {
                    DJIError error;
                    MissionState state = computeMissionState();
                    TapFlyExecutionState executionState = null;
                    // A null execution state while executing turns the target into
                    // EXECUTION_RESETTING, which then triggers the stop below.
                    if (isExecuting(state)) {
                        executionState = buildExecutionState(request);
                        if (executionState == null) {
                            state = MissionState.EXECUTION_RESETTING;
                        }
                    }
                    updateError(state);
                    updateTapFlyMode(state);
                    error = pointStateError(DataEyeGetPushPointState.getInstance());
                    ExecutingStateBuilder stateBuilder = new ExecutingStateBuilder();
                    if (error != null) {
                        stateBuilder.setError(error);
                        moveTo(state, stateBuilder);
                    } else if (isExecuting(state)) {
                        stateBuilder.setExecutionState(executionState);
                        moveTo(state, stateBuilder);
                    } else {
                        moveTo(state, stateBuilder);
                    }
                    // Any point push that leaves the mission in EXECUTION_RESETTING sends a
                    // stop command to the aircraft.
                    if (getCurrentState().equals(MissionState.EXECUTION_RESETTING)) {
                        stopMission();
                    }
                }
            }
        }
    }

    /**
     * Runs on every OSD push but acts only when the recomputed state differs from the current one.
     * This is the path that catches a switch into GPS sport mode when no vision push arrives.
     * Errors are sent as EXECUTION_FAILED and execution as EXECUTION_PROGRESS_UPDATE.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon pushCommon) {
        DJIError error = null;
        MissionState state = computeMissionState();
        if (!state.equals(getCurrentState())) {
            TapFlyExecutionState executorState = null;
            if (isPointStateReady()) {
                executorState = buildExecutionState(DataEyeGetPushPointState.getInstance());
                error = pointStateError(DataEyeGetPushPointState.getInstance());
            }
            if (error != null) {
                ExecutingStateBuilder stateBuilder = new ExecutingStateBuilder(MissionEvent.EXECUTION_FAILED);
                stateBuilder.setError(error);
                moveTo(state, stateBuilder);
            } else if (isExecuting(state)) {
                ExecutingStateBuilder stateBuilder = new ExecutingStateBuilder(MissionEvent
                        .EXECUTION_PROGRESS_UPDATE);
                stateBuilder.setExecutionState(executorState);
                moveTo(state, stateBuilder);
            } else {
                moveTo(state, new ExecutingStateBuilder());
            }
        }
    }

    @Override
    public void onValueChange(@Nullable ParamKey key, DJISDKCacheParamValue oldValue, @Nullable DJISDKCacheParamValue
            newValue) {
        if (key == null || newValue == null || newValue.getData() == null) {
            dispatchEvent(MissionState.DISCONNECTED, MissionEvent.DISCONNECTED);
            clearMission();
        } else if ("ModelName".equals(key.getKeyName())) {
            syncState();
        }
    }
}
