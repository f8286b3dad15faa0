/*
 * Starts, stops and monitors tap-fly missions by wrapping a TapFlyAbstraction and following the
 * ExecutingState events it posts on MissionEventBus. A start request first checks that the
 * abstraction's state equals IDLE and that the avoidance flag is set. If that flag is false, it
 * turns on active avoidance through DJISDKCache, then validates the mission and the aircraft and
 * hands the mission to the abstraction. When the abstraction accepts the mission but is not yet
 * executing, the caller's callback is parked in cacheCallback. The internal event subscription or
 * a 200 ms timeout then completes it, whichever comes first. Each added listener gets its own bus
 * subscription, kept in a map so it can be removed later.
 */
package dji.sdk.mission.tapfly;

import android.os.Handler;
import android.support.annotation.NonNull;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.mission.StateHelper;
import dji.common.mission.tapfly.TapFlyExecutionState;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.mission.tapfly.TapFlyMissionState;
import dji.common.mission.tapfly.TapFlyMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.fsm.state.ExecutingState;
import dji.internal.mission.abstraction.tapfly.TapFlyAbstraction;
import dji.midware.util.BackgroundLooper;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.internal.callback.CallbackDispatcher;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TapFlyMissionOperator implements DJIParamAccessListener {

    /**
     * How long a parked start callback waits for an ExecutingState event before it fails with
     * COMMON_TIMEOUT.
     */
    private static final int START_MISSION_DELAY_TIME_FOR_CHECKING_IN_MS = 200;

    private TapFlyMode tapFlyMode;
    private TapFlyMissionState tapFlyMissionState;
    private TapFlyAbstraction tapFlyAbstraction;

    /**
     * Starts false and is only refreshed by onValueChange for the CollisionAvoidanceEnabled key;
     * startMission reads it to decide whether active avoidance must be switched on first.
     */
    private Boolean isAvoidanceEnabled = false;

    // cacheCallback holds the start callback while we're checking whether the TapFlyAbstraction started the mission
    private CommonCallbacks.CompletionCallback cacheCallback;
    private DJIError persistentError;

    /**
     * Runs on the background looper, so the timeout runnable fires off the main thread.
     */
    private Handler handler;

    /**
     * One subscription per listener, so removeListener can unsubscribe exactly the one it
     * registered; adding the same listener again replaces its map entry.
     */
    private Map<TapFlyMissionOperatorListener, Subscription> listenerToSubscriptionMap;
    private Subscription internalSubscription;

    /**
     * Timeout path for a parked start callback. It takes the callback and clears the field before
     * reporting, so a later state event finds cacheCallback null and cannot complete the same
     * callback twice.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            CommonCallbacks.CompletionCallback callback = cacheCallback;
            cacheCallback = null;
            CallbackUtils.onFailure(callback, DJIError.COMMON_TIMEOUT);
        }
    };

    public TapFlyMissionOperator() {
        tapFlyAbstraction = new TapFlyAbstraction();
        listenerToSubscriptionMap = new ConcurrentHashMap<TapFlyMissionOperatorListener, Subscription>();
        handler = new Handler(BackgroundLooper.getLooper());

        startListening();
    }

    /**
     * Returns the first blocking reason, or null. State-derived errors win over parameter errors,
     * which win over the not-flying check.
     */
    private DJIError canStartTapFly(TapFlyMission tapFlyMission) {
        TapFlyMode mode = tapFlyMission.tapFlyMode;

        DJIError error = deductErrorForStartTapFlyFromCurrentState();
        if (error != null) {
            return error;
        }

        if (!isMissionValid(tapFlyMission)) {
            return DJIError.COMMON_PARAM_INVALID;
        }

        // Drone is not flying
        if (!ExtensionUtil.toBoolean(ExtensionUtil.getFlightControllerValue("IsFlying"))) {
            return DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR;
        }


        return null;
    }

    /**
     * Completes the parked start callback at most once and cancels the pending timeout. It reports
     * success if the abstraction is executing by now; otherwise it reports the event's error, else
     * an error deduced from the current state, falling back to COMMON_EXECUTION_FAILED when none
     * applies.
     */
    private void cleanupStartTrackingTimerIfNeeded(DJIError error) {
        CommonCallbacks.CompletionCallback callback = cacheCallback;
        cacheCallback = null;

        handler.removeCallbacks(runnable);

        if (tapFlyAbstraction.isExecuting()) {
            CallbackUtils.onSuccess(callback);
        } else {
            if (error != null) {
                CallbackUtils.onFailure(callback, error);
            } else {
                // Example: an event without an error while the public state is DISCONNECTED
                // reports COMMON_DISCONNECTED; in a state with no mapped error it reports
                // COMMON_EXECUTION_FAILED.
                DJIError error1 = deductErrorForStartTapFlyFromCurrentState();
                if (error1 == null) {
                    error1 = DJIError.COMMON_EXECUTION_FAILED;
                }
                CallbackUtils.onFailure(callback, error1);
            }
        }
    }

    /**
     * Maps the abstraction's state, converted to its public form, to the error a start would hit.
     * It returns COMMON_SYSTEM_BUSY when a mission is already executing, and null when nothing
     * blocks a start.
     */
    private DJIError deductErrorForStartTapFlyFromCurrentState() {
        TapFlyMissionState publicState = StateHelper.convertToTapFlyMissionPublicState(tapFlyAbstraction.getCurrentState());

        if (publicState.equals(TapFlyMissionState.DISCONNECTED)) {
            return DJIError.COMMON_DISCONNECTED;
        } else if (publicState.equals(TapFlyMissionState.NOT_SUPPORTED)) {
            return DJIError.COMMON_UNSUPPORTED;
        } else if (publicState.equals(TapFlyMissionState.CAN_NOT_START) ||
                publicState.equals(TapFlyMissionState.RECOVERING) ||
                publicState.equals(TapFlyMissionState.EXECUTION_RESETTING)) {
            return DJIError.COMMON_EXECUTION_FAILED;
        } else if (tapFlyAbstraction.isExecuting()) {
            return DJIError.COMMON_SYSTEM_BUSY;
        }

        return null;
    }

    /**
     * Speed must lie in 0 to 10 inclusive, and the target's x and y must each lie in 0 to 1
     * inclusive. For example, speed 5 with target (0.5, 1.2) is rejected because y exceeds 1.
     */
    private boolean isMissionValid(TapFlyMission tapFlyMission) {
        if (tapFlyMission == null) {
            return false;
        }
        if (tapFlyMission.speed < 0) return false;
        if (tapFlyMission.speed > 10f) return false;
        if (tapFlyMission.target == null) return false;
        if (tapFlyMission.target.x < 0 || tapFlyMission.target.y < 0 || tapFlyMission.target.x > 1.0 || tapFlyMission.target.y > 1.0) {
            return false;
        }
        return true;
    }

    /**
     * Guarded so that repeated calls create only one internal subscription. Under backpressure it
     * drops events instead of buffering them, which is acceptable because only the latest state
     * matters here.
     */
    private void startListening() {
        if (internalSubscription == null) {
            internalSubscription =
                    MissionEventBus.getInstance().register(ExecutingState.class)
                            .onBackpressureDrop()
                            .observeOn(Schedulers.computation())
                            .subscribe(data -> {
                                ExecutingState newState = (ExecutingState) data;

                                tapFlyMissionState =
                                        StateHelper.convertToTapFlyMissionPublicState(newState.getCurrentState());

                                // Only resolves a start that is waiting; with nothing parked, the
                                // event just updates tapFlyMissionState.
                                if (cacheCallback != null) {
                                    cleanupStartTrackingTimerIfNeeded(newState.getError());
                                }
                            });
        }
    }

    private void stopListening() {
        if (internalSubscription != null) {
            internalSubscription.unsubscribe();
        }
    }

    /**
     * A non-null cacheCallback means an earlier start is still waiting to be confirmed, so a
     * second start is refused as busy instead of overwriting the parked callback.
     */
    private void internalStartMission(final TapFlyMission tapFlyMission, final CommonCallbacks.CompletionCallback callback) {
        if (cacheCallback != null) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_SYSTEM_BUSY);
        } else {
            DJIError error = canStartTapFly(tapFlyMission);
            if (error != null) {
                CallbackUtils.onFailure(callback, error);
                return;
            }

            tapFlyAbstraction.startMission(tapFlyMission, error1 -> {
                if (error1 == null) {
                    // A null callback is never parked, so no timeout is posted for it.
                    if (callback != null) {
                        if (tapFlyAbstraction.isExecuting()) {
                            CallbackUtils.onSuccess(callback);
                        } else {
                            // The callback is parked before the timeout is posted, so either the
                            // runnable or the next ExecutingState event can complete it.
                            cacheCallback = callback;
                            handler.postDelayed(runnable, START_MISSION_DELAY_TIME_FOR_CHECKING_IN_MS);
                        }
                    }
                } else {
                    CallbackUtils.onFailure(callback, error1);
                }
            });
        }
    }

    public void addListener(@NonNull final TapFlyMissionOperatorListener listener) {
        if (listener == null) {
            return;
        }

        // Each listener gets its own subscription, and its events are delivered through
        // CallbackDispatcher rather than on the computation thread. Analytics are recorded once
        // per listener for each event.
        Subscription subscription = MissionEventBus.getInstance().register(ExecutingState.class)
                .observeOn(Schedulers.computation())
                .subscribe(data -> {
                    ExecutingState executingState = (ExecutingState) data;
                    TapFlyMissionState preState = StateHelper.convertToTapFlyMissionPublicState(executingState.getPreviousState());
                    TapFlyMissionState currentState = StateHelper.convertToTapFlyMissionPublicState(executingState.getCurrentState());
                    final TapFlyMissionEvent event;
                    // An event carries the execution state only when it is a TapFlyExecutionState
                    // with no error. It carries the error only when there is no execution state.
                    // Any other combination is reported with both left null.
                    if (executingState.getExecutionState() instanceof TapFlyExecutionState && executingState.getError() == null) {
                        event = new TapFlyMissionEvent(preState, currentState, (TapFlyExecutionState) executingState.getExecutionState(), executingState.getError());
                    } else if (executingState.getExecutionState() == null && executingState.getError() != null) {
                        event = new TapFlyMissionEvent(preState, currentState, null, executingState.getError());
                    } else {
                        event = new TapFlyMissionEvent(preState, currentState, null, null);
                    }
                    CallbackDispatcher.dispatch(() -> listener.onUpdate(event), false);

                    MissionAnalytics.onTapFlyStateChanged(executingState);
                });

        listenerToSubscriptionMap.put(listener, subscription);

    }

    /**
     * The abstraction and listener map references are cleared before the internal subscription is
     * ended.
     */
    public void destroy() {
        tapFlyAbstraction = null;
        listenerToSubscriptionMap = null;
        stopListening();
    }

    public void getAutoFlightSpeed(CommonCallbacks.CompletionCallbackWith callback) {
        tapFlyAbstraction.getAutoFlightSpeed(callback);
    }

    public void getHorizontalObstacleBypassEnabled(CommonCallbacks.CompletionCallbackWith callback) {
        tapFlyAbstraction.getHorizontalObstacleBypassEnabled(callback);
    }

    @Override
    public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue djisdkCacheParamValue, DJISDKCacheParamValue newValue) {
        // Ignores updates that lack a key or a new value, so isAvoidanceEnabled keeps its last
        // known value.
        if (paramKey == null || newValue == null || newValue.getData() == null) {
            return;
        }

        if ("CollisionAvoidanceEnabled".equals(paramKey.getParamKey())) {
            // Re-reads the cached value through DJISDKCache instead of using newValue, so the
            // stored flag follows whatever the cache currently holds.
            isAvoidanceEnabled =
                    ExtensionUtil.toBoolean(DJISDKCache.getInstance().getAvailableValue
                            (KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled")));

        }
    }

    public void removeAllListeners() {
        for (Subscription subscription : listenerToSubscriptionMap.values()) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // The map is replaced rather than cleared after every subscription has been ended.
        listenerToSubscriptionMap = new ConcurrentHashMap<TapFlyMissionOperatorListener, Subscription>();
    }

    public void removeListener(TapFlyMissionOperatorListener listener) {
        Subscription subscription = listenerToSubscriptionMap.remove(listener);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void resetHeading(CommonCallbacks.CompletionCallback callback) {
        tapFlyAbstraction.resetHeading(callback);
    }

    public void setAutoFlightSpeed(float i, CommonCallbacks.CompletionCallback callback) {
        tapFlyAbstraction.setAutoFlightSpeed(i, callback);
    }

    public void setHorizontalObstacleBypassEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        tapFlyAbstraction.setHorizontalObstacleBypassEnabled(enabled, callback);
    }

    public void setupEnvironment(CommonCallbacks.CompletionCallback callback) {
        tapFlyAbstraction.setupEnvironment(callback);
    }

    public void startMission(final TapFlyMission tapFlyMission, final CommonCallbacks.CompletionCallback callback) {

        MissionAnalytics.startTapFly(tapFlyMission);

        // Fails fast unless the abstraction's current state equals IDLE; the deeper state and
        // parameter checks run later in internalStartMission.
        if (!tapFlyAbstraction.getCurrentState().equals(TapFlyMissionState.IDLE)) {
            CallbackUtils.onFailure(callback, DJIMissionError.COMMON_EXECUTION_FAILED);
            return;
        }

        if (isAvoidanceEnabled == null) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }

        if (ExtensionUtil.toBoolean(isAvoidanceEnabled)) {
            internalStartMission(tapFlyMission, callback);
            return;
        }

        //Enable Active Avoidance
        DJISDKCache.getInstance().setValue
                (KeyHelper.getIntelligentFlightAssistantKey("ActiveAvoidanceEnabled"), true, new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        internalStartMission(tapFlyMission, callback);
                    }

                    @Override
                    public void onFails(DJIError djiError) {
                        CallbackUtils.onFailure(callback, djiError);
                    }
                });
    }

    /**
     * The analytics stop event is recorded right after the stop request is issued, without waiting
     * for its result.
     */
    public void stopMission(CommonCallbacks.CompletionCallback callback) {
        tapFlyAbstraction.stopMission(callback);
        MissionAnalytics.stopTapFly();
    }
}
