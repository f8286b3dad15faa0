/*
 * Checks ActiveTrack requests against the aircraft's current state, model and flying flag, then
 * forwards the ones that pass to an ActiveTrackAbstraction. Starting a track can finish later: if
 * the abstraction accepts the mission but is not tracking yet, the caller's callback is stored in
 * startTrackingCompletionCallback. The next ActiveTrackEvent on the MissionEventBus settles that
 * callback, or a Handler runnable fails it with a timeout after 2000 ms. Each registered listener
 * gets its own bus subscription, kept in a map keyed by the listener, and its events are relayed
 * through CallbackDispatcher. destroy tears down the listeners, the abstraction and the internal
 * subscription, in that order.
 */
package dji.sdk.mission.activetrack;

import android.os.Handler;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.mission.StateHelper;
import dji.common.mission.activetrack.ActiveTrackMission;
import dji.common.mission.activetrack.ActiveTrackMissionEvent;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.mission.activetrack.ActiveTrackState;
import dji.common.mission.activetrack.ActiveTrackTrackingState;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.fsm.mission.MissionAction;
import dji.internal.mission.abstraction.activetrack.ActiveTrackAbstraction;
import dji.internal.mission.abstraction.activetrack.ActiveTrackEvent;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.internal.callback.CallbackDispatcher;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActiveTrackOperator {

    /**
     * Start callback waiting to be settled; non-null means a start is pending. The event
     * subscriber and the timeout runnable each copy it and set it to null before invoking it, so
     * whichever runs first settles it.
     */
    private CommonCallbacks.CompletionCallback startTrackingCompletionCallback;
    private ActiveTrackAbstraction activeTrackAbstraction;
    private Subscription internalSubscription;
    /**
     * One bus subscription per listener, so any one listener can be unsubscribed on its own.
     */
    private Map<ActiveTrackMissionOperatorListener, Subscription> listenerSubscriptionMap;

    /**
     * Milliseconds, passed to Handler.postDelayed.
     */
    private static final int START_TRACKING_DELAY_TIME = 2000;

    /**
     * Handler() with no arguments binds to the Looper of the constructing thread, so the timeout
     * runnable runs on that thread.
     */
    private Handler handler;

    public ActiveTrackOperator() {
        activeTrackAbstraction = new ActiveTrackAbstraction();
        listenerSubscriptionMap = new ConcurrentHashMap<ActiveTrackMissionOperatorListener, Subscription>();
        handler = new Handler();
        // Subscribes at construction so that a start still waiting for confirmation can be settled
        // by the first event that arrives.
        startListening();
    }

    private Runnable startingTrackingListerningRunnable = new Runnable() {
        @Override
        public void run() {
            // Taking the callback and clearing the field before failing it lets a new
            // startTracking proceed and stops the event path from settling the same callback
            // again.
            CommonCallbacks.CompletionCallback completionCallback = startTrackingCompletionCallback; //Backup Completion callback
            startTrackingCompletionCallback = null;
            CallbackUtils.onFailure(completionCallback, DJIError.COMMON_TIMEOUT);
        }
    };

    /**
     * Returns null when the switch may go ahead. For example, with gesture mode off and the state
     * IDLE, the code takes the final else branch and returns COMMON_EXECUTION_FAILED. With gesture
     * mode off, a TRACE request on an INSPIRE_2 in an allowed state that is not flying gets
     * AIRCRAFT_NOT_IN_THE_AIR.
     */
    private DJIError canSwitchMode(ActiveTrackMode mode) {
        ActiveTrackState state = StateHelper.convertToActiveTrackPublicState(activeTrackAbstraction.getState());
        if (state.equals(ActiveTrackState.DISCONNECTED) || state.equals(ActiveTrackState.RECOVERING)) {
            return DJIError.COMMON_DISCONNECTED;
        } else if (state == ActiveTrackState.NOT_SUPPORT) {
            return DJIError.COMMON_UNSUPPORTED;
        } else if (!isGestureModeEnabled() &&
                !state.equals(ActiveTrackState.DETECTING_HUMAN) &&
                !state.equals(ActiveTrackState.IDLE) &&
                !state.equals(ActiveTrackState.CANNOT_START)) {
            if (!doesProductSupportActiveTrackMode(mode)) {
                return DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE;
            }

            if (mode == ActiveTrackMode.TRACE || mode == ActiveTrackMode.PROFILE) {
                if (!isFlying()) {
                    return DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR;
                }
            }
        } else {
            return DJIError.COMMON_EXECUTION_FAILED;
        }
        return null;
    }

    /**
     * Same ladder as canSwitchMode, except that IDLE is let through to the isTracking check. It
     * serves both as the pre-check in canStartTracking and as the explanation when a pending start
     * ends without tracking.
     */
    private DJIError deductErrorForStartTrackingFromCurrentState() {
        ActiveTrackState state = StateHelper.convertToActiveTrackPublicState(activeTrackAbstraction.getState());

        if (state.equals(ActiveTrackState.DISCONNECTED) || state.equals(ActiveTrackState.RECOVERING)) {
            return DJIError.COMMON_DISCONNECTED;
        } else if (state == ActiveTrackState.NOT_SUPPORT) {
            return DJIError.COMMON_UNSUPPORTED;
        } else if (!isGestureModeEnabled() &&
                !state.equals(ActiveTrackState.DETECTING_HUMAN) &&
                !state.equals(ActiveTrackState.CANNOT_START)) {
            if (activeTrackAbstraction.isTracking()) {
                return DJIMissionError.COMMON_SYSTEM_BUSY;
            }
        } else {
            return DJIError.COMMON_EXECUTION_FAILED;
        }

        return null;
    }

    private boolean doesProductSupportActiveTrackMode(ActiveTrackMode mode) {
        boolean toReturn = false;
        // The model comes from the shared "ModelName" key. A mode with no case here, or a model
        // outside the lists, leaves the result false.
        Model model = (Model) ExtensionUtil.get("ModelName");
        switch (mode) {
            case TRACE:
                toReturn = (model == Model.PHANTOM_4 ||
                        model == Model.MAVIC_PRO ||
                        model == Model.PHANTOM_4_PRO ||
                        model == Model.INSPIRE_2);
                break;
            case SPOTLIGHT:
                toReturn = (model == Model.MAVIC_PRO ||
                        model == Model.PHANTOM_4_PRO ||
                        model == Model.INSPIRE_2);
                break;
            case SPOTLIGHT_PRO:
                // SPOTLIGHT_PRO is accepted only on INSPIRE_2.
                toReturn = (model == Model.INSPIRE_2);
                break;
            case PROFILE:
                toReturn = (model == Model.MAVIC_PRO ||
                        model == Model.PHANTOM_4_PRO ||
                        model == Model.INSPIRE_2);
                break;
        }
        return toReturn;
    }

    private boolean isFlying() {
        Object val = ExtensionUtil.getFlag("IsFlying");
        return (boolean) val;
    }

    private boolean isGesttureModeSupported() {
        Model model = (Model) ExtensionUtil.get("ModelName");

        // Same three models that the SPOTLIGHT and PROFILE cases accept.
        return (model == Model.MAVIC_PRO ||
                model == Model.PHANTOM_4_PRO ||
                model == Model.INSPIRE_2);
    }

    /**
     * Records the action for analytics, then sends a listener event built from the converted
     * previous and current states. The tracking state is attached only when it is an
     * ActiveTrackTrackingState. When it is null the event carries null. Any other type sends
     * nothing.
     */
    private void notifyListener(final ActiveTrackMissionOperatorListener listener, final MissionAction action) {
        MissionAnalytics.onActiveTrackStateChanged(action);

        if (action.getTrackingState() == null) {
            CallbackDispatcher.dispatch(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdate(
                                    new ActiveTrackMissionEvent(
                                            StateHelper.convertToActiveTrackPublicState(action.getPreviousState()),
                                            StateHelper.convertToActiveTrackPublicState(action.getCurrentState()),
                                            action.getSource(),
                                            null
                                    )

                            );

                        }
                    }, false
            );
        } else if (action.getTrackingState() instanceof ActiveTrackTrackingState) {
            CallbackDispatcher.dispatch(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdate(
                                    new ActiveTrackMissionEvent(
                                            StateHelper.convertToActiveTrackPublicState(action.getPreviousState()),
                                            StateHelper.convertToActiveTrackPublicState(action.getCurrentState()),
                                            action.getSource(),
                                            (ActiveTrackTrackingState) action.getTrackingState()
                                    )
                            );
                        }
                    }, false
            );
        }
    }

    private void setupStartTrackingTimer() {
        handler.postDelayed(startingTrackingListerningRunnable, START_TRACKING_DELAY_TIME);
    }

    private void startListening() {
        // The guard keeps repeated calls from registering a second internal subscription.
        if (internalSubscription == null) {
            internalSubscription = MissionEventBus
                    .getInstance()
                    .register(ActiveTrackEvent.class)
                    .observeOn(Schedulers.computation())
                    .subscribe(new Action1<ActiveTrackEvent>() {
                        @Override
                        public void call(ActiveTrackEvent event) {
                            // Any ActiveTrackEvent settles the pending start, whatever the event
                            // carries. The outcome depends only on isTracking at that moment.
                            if (startTrackingCompletionCallback != null) {
                                CommonCallbacks.CompletionCallback completionCallback = startTrackingCompletionCallback;
                                startTrackingCompletionCallback = null;

                                // Cancels the timeout, since the callback has already been taken
                                // here.
                                handler.removeCallbacks(startingTrackingListerningRunnable);

                                if (activeTrackAbstraction.isTracking()) {
                                    CallbackUtils.onSuccess(completionCallback);
                                } else {
                                    DJIError error = deductErrorForStartTrackingFromCurrentState();
                                    // When the state gives no specific reason, the generic
                                    // COMMON_EXECUTION_FAILED is reported.
                                    CallbackUtils.onFailure(completionCallback, (error == null ? DJIError.COMMON_EXECUTION_FAILED : error));
                                }
                            }
                        }
                    });
        }
    }

    private void stopListening() {
        // Skips the call when there is no subscription or it has already been unsubscribed.
        if (internalSubscription != null && !internalSubscription.isUnsubscribed()) {
            internalSubscription.unsubscribe();
        }
    }

    public void acceptConfirmation(CommonCallbacks.CompletionCallback callback) {
        activeTrackAbstraction.acceptConfirmation(callback);
    }

    public void addListener(final ActiveTrackMissionOperatorListener listener) {

        // Null and already-registered listeners are ignored, so each listener receives each event
        // at most once.
        if (listener == null || listenerSubscriptionMap.containsKey(listener)) {
            return;
        }

        Subscription subscription = MissionEventBus
                .getInstance()
                .register(ActiveTrackEvent.class)
                .onBackpressureDrop()
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<ActiveTrackEvent>() {
                    @Override
                    public void call(final ActiveTrackEvent action) {
                        notifyListener(listener, action);
                    }
                });
        listenerSubscriptionMap.put(listener, subscription);
    }

    /**
     * Checks run in order and the first failure wins: state, then model support, then mission
     * validity, then flying for TRACE, PROFILE and SPOTLIGHT. For example, a valid SPOTLIGHT
     * mission on a MAVIC_PRO that is still on the ground gets AIRCRAFT_NOT_IN_THE_AIR. A
     * SPOTLIGHT_PRO mission is not checked for flight here.
     */
    public DJIError canStartTracking(ActiveTrackMission mission) {
        ActiveTrackMode mode = mission.getMode();
        DJIError error = deductErrorForStartTrackingFromCurrentState();
        if (error == null) {

            if (!doesProductSupportActiveTrackMode(mission.getMode())) {
                error = DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE;
            } else if (!mission.isValid()) {
                error = DJIError.IMAGE_TRANSMITTER_INVALID_PARAMETER;
            } else if (mode == ActiveTrackMode.TRACE || mode == ActiveTrackMode.PROFILE || mode == ActiveTrackMode.SPOTLIGHT) {
                if (!isFlying()) {
                    error = DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR;
                }
            }
        }
        return error;
    }

    /**
     * Unsubscribes the listeners before dropping the map, and destroys the abstraction before
     * stopping the internal subscription. Afterwards both fields are null, so any later call that
     * dereferences them throws NullPointerException.
     */
    public void destroy() {
        removeAllListeners();
        if (listenerSubscriptionMap != null) {
            listenerSubscriptionMap.clear();
            listenerSubscriptionMap = null;
        }

        if (activeTrackAbstraction != null) {
            activeTrackAbstraction.destroy();
            activeTrackAbstraction = null;
        }
        stopListening();
    }

    public void getCircularSpeed(CommonCallbacks.CompletionCallbackWith<Float> callback) {
        activeTrackAbstraction.getCircularSpeed(callback);
    }

    public void getRetreatEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        activeTrackAbstraction.getRetreatEnabled(callback);
    }

    public boolean isGestureModeEnabled() {
        // Read from the pushed detection data singleton, not from the abstraction's state.
        return DataEyeGetPushException.getInstance().isMovingObjectDetectEnable();
    }

    public void rejectConfirmation(CommonCallbacks.CompletionCallback callback) {
        activeTrackAbstraction.rejectConfirmation(callback);
    }

    public void removeAllListeners() {
        Subscription subscription;

        // Unsubscribes every live entry, then swaps in a new empty map instead of clearing the old
        // one.
        for (Map.Entry<ActiveTrackMissionOperatorListener, Subscription> entry : listenerSubscriptionMap.entrySet()) {
            subscription = entry.getValue();
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        listenerSubscriptionMap = new ConcurrentHashMap<ActiveTrackMissionOperatorListener, Subscription>();
    }

    public void removeListener(ActiveTrackMissionOperatorListener listener) {
        // remove returns null for an unknown listener, and then nothing else happens.
        Subscription sub = listenerSubscriptionMap.remove(listener);
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    public void setCircularSpeed(float speed, CommonCallbacks.CompletionCallback callback) {
        activeTrackAbstraction.setCircularSpeed(speed, callback);
    }

    public void setGestureModeEnabled(boolean enable, CommonCallbacks.CompletionCallback callback) {
        // Checks model support, then connection state, then flying, each with its own error; only
        // when all three pass does the request reach the abstraction.
        if (!isGesttureModeSupported()) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ActiveTrackState state = StateHelper.convertToActiveTrackPublicState(activeTrackAbstraction.getState());
            if (state == ActiveTrackState.RECOVERING || state == ActiveTrackState.DISCONNECTED) {
                CallbackUtils.onFailure(callback, DJIError.COMMON_DISCONNECTED);
            } else if (!isFlying()) {
                CallbackUtils.onFailure(callback, DJIMissionError.POINTING_AIRCRAFT_NOT_IN_THE_AIR);
            } else {
                activeTrackAbstraction.setGestureModeEnabled(enable, callback);
            }
        }
    }

    public void setRecommendedConfiguration(CommonCallbacks.CompletionCallback callback) {
        activeTrackAbstraction.setRecommendedConfiguration(callback);
    }

    public void setRetreatEnabled(boolean enable, CommonCallbacks.CompletionCallback callback) {
        activeTrackAbstraction.setRetreatEnabled(enable, callback);
    }

    public void startTracking(final ActiveTrackMission mission, final CommonCallbacks.CompletionCallback callback) {
        MissionAnalytics.startActiveTrack(mission);
        // Only one start may be pending; a second caller is refused with COMMON_SYSTEM_BUSY until
        // the first is settled.
        if (startTrackingCompletionCallback != null) {
            CallbackUtils.onFailure(callback, DJIMissionError.COMMON_SYSTEM_BUSY);
        } else {
            DJIError error = canStartTracking(mission);
            if (error != null) {
                CallbackUtils.onFailure(callback, error);
            } else {
                // Three outcomes: an error from the abstraction is passed straight to the caller;
                // tracking already under way succeeds at once; otherwise the callback is parked
                // and the timeout is armed.
                activeTrackAbstraction.startTracking(mission, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError err) {
                        if (err != null) {
                            CallbackUtils.onFailure(callback, err);
                        } else if (activeTrackAbstraction.isTracking()) {
                            CallbackUtils.onSuccess(callback);
                        } else {
                            startTrackingCompletionCallback = callback;
                            setupStartTrackingTimer();
                        }
                    }
                });
            }
        }
    }

    public void stopAircraftFollowing(CommonCallbacks.CompletionCallback callback) {
        // The analytics call runs right after the request is forwarded, without waiting for its
        // result.
        activeTrackAbstraction.stopAircraftFollowing(callback);
        MissionAnalytics.stopFollowing();
    }

    public void stopTracking(CommonCallbacks.CompletionCallback callback) {
        activeTrackAbstraction.stopTracking(callback);
        // As with stopAircraftFollowing, analytics is recorded at request time, whatever the
        // result turns out to be.
        MissionAnalytics.stopActiveTrack();
    }

    public void switchMode(final ActiveTrackMode mode, final CommonCallbacks.CompletionCallback callback) {
        DJIError error = canSwitchMode(mode);

        if (error != null) {
            CallbackUtils.onFailure(callback, error);
        } else {
            // Asking for the mode already set succeeds at once, without sending anything to the
            // aircraft.
            if (activeTrackAbstraction.getMode() == mode) {
                CallbackUtils.onSuccess(callback);
            } else {
                activeTrackAbstraction.switchMode(mode, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError err) {
                        // After a successful switch to SPOTLIGHT or SPOTLIGHT_PRO, a confirmation
                        // is accepted and the caller's callback is handed to it, so the caller
                        // sees the result of that confirmation.
                        if (err == null && (mode == ActiveTrackMode.SPOTLIGHT || mode == ActiveTrackMode.SPOTLIGHT_PRO)) {
                            acceptConfirmation(callback);
                        } else {
                            CallbackUtils.onFailure(callback, err);
                        }
                    }
                });

                // The mode is logged when the switch is requested, before its result arrives.
                MissionAnalytics.setActiveTrackMode(mode);
            }
        }
    }
}
