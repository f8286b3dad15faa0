package dji.sdk.mission.followme;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.StateHelper;
import dji.common.mission.followme.FollowMeExecutionData;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.followme.FollowMeMissionEvent;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.mission.abstraction.MissionEventFactory.FollowMeMissionAbstraction;
import dji.internal.mission.abstraction.MissionEventFactory.MissionStateEvent;
import dji.midware.sockets.P3.SocketService;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FollowMeMissionOperator {

    /**
     * Maps each listener to its own event-bus subscription so it can be unsubscribed on removal;
     * adding the same listener again replaces the entry without unsubscribing the earlier
     * subscription.
     */
    private final Map<FollowMeMissionOperatorListener, Subscription> listenerToSubscriptionMap = new ConcurrentHashMap<>();
    FollowMeMissionAbstraction abstraction = new FollowMeMissionAbstraction();
    private volatile LocationCoordinate2D followingTarget;

    // Delay between a successful preparation call and actually starting the mission
    private final long DEFAULT_TIMEOUT_FOR_NAVIGATION = 1000;

    /**
     * Returns null when follow me may run, or COMMON_UNSUPPORTED for OSMO, or for a Mavic Pro
     * while the socket service is connected.
     */
    private DJIError checkPrerequisite() {
        if (ExtensionUtil.toBoolean(ExtensionUtil.getProperty("IsOSMO"))) {
            return DJIError.COMMON_UNSUPPORTED;
        } else {
            Object modelName = ExtensionUtil.getProperty("ModelName");
            // Compares by reference, so this only matches when the property holds the
            // Model.MAVIC_PRO enum instance itself.
            if (modelName == Model.MAVIC_PRO) {
                if (SocketService.getInstance().isConnected()) {
                    return DJIError.COMMON_UNSUPPORTED;
                }
            }
        }
        return null;
    }

    /**
     * Requires a heading, a valid latitude/longitude pair and a non-negative altitude; an altitude
     * of 0 passes.
     */
    private boolean isValidParameters(FollowMeMission mission) {
        if (mission.getHeading() == null
                || !LocationCoordinate2D.isValid(mission.getLatitude(), mission.getLongitude())
                || mission.getAltitude() < 0) {
            return false;
        }
        return true;
    }

    private void notifyListener(@NonNull final FollowMeMissionOperatorListener listener, @NonNull MissionStateEvent missionEvent) {
        MissionAnalytics.onFollowMeStateChanged(missionEvent);
        FollowMeMissionState previousState = StateHelper.convertToFollowMePublicState(missionEvent.getPreviousState());
        FollowMeMissionState currentState = StateHelper.convertToFollowMePublicState(missionEvent.getState());
        Object data = missionEvent.getExecutionData();
        DJIError error = missionEvent.getError();
        MissionEvent event = missionEvent.getEvent();
        // Finished and stopped events both map to onExecutionFinish; the event's error, possibly
        // null, is passed through.
        if (event != null && (event.equals(MissionEvent.EXECUTION_FINISHED) || event.equals(MissionEvent.EXECUTION_STOPPED))) {
            dji.sdksharedlib.thread.ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExecutionFinish(error);
                }
            }, false);
        } else if (event != null && event.equals(MissionEvent.EXECUTION_STARTED)) {
            dji.sdksharedlib.thread.ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExecutionStart();
                }
            }, false);
        } else if (data instanceof FollowMeExecutionData || (event != null && event.equals(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            FollowMeMissionEvent.Builder builder = new FollowMeMissionEvent.Builder();
            builder.previousState(previousState);
            if (missionEvent.getExecutionData() != null && missionEvent.getExecutionData() instanceof FollowMeExecutionData) {
                builder.distanceToTarget(((FollowMeExecutionData) missionEvent.getExecutionData()).getHorizontalDistance());
            }
            // An update is posted only when the state converts to a non-null public state;
            // otherwise the event is dropped.
            if (currentState != null) {
                builder.currentState(currentState);
                dji.sdksharedlib.thread.ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExecutionUpdate(builder.build());
                    }
                }, false);
            }
        }
    }

    /**
     * Adds a listener to receive event updates from FollowMeMissionOperator.
     * <p>
     * Each listener added will receive notification on when execution of the mission starts,
     * while executing and when it finishes. A listener can be removed with
     * {@link #removeListener(FollowMeMissionOperatorListener)}.
     * <p>
     * Each listener added will be stored in an internal reference to keep track of listeners.
     * You can also use {@link #removeAllListeners()} to clean up the listeners added in bulk.
     *
     * @param listener the listener to be added, can't be null
     */
    public void addListener(@NonNull final FollowMeMissionOperatorListener listener) {
        // A null listener is ignored silently instead of throwing.
        if (listener != null) {
            // Events are delivered on the computation scheduler and dropped under backpressure, so
            // a slow listener can miss intermediate updates; each callback is then posted through
            // ThreadUtil.
            Subscription subscriber = MissionEventBus.getInstance().register(MissionStateEvent.class).onBackpressureDrop().observeOn(Schedulers.computation()).subscribe(new Action1<MissionStateEvent>() {
                @Override
                public void call(final MissionStateEvent missionEvent) {
                    notifyListener(listener, missionEvent);
                }
            });

            listenerToSubscriptionMap.put(listener, subscriber);
        }
    }

    /**
     * Releases the operator for garbage collection. The instance of an operator won't be usable
     * after this method is called.
     */
    public void destroy() {
        // Abstraction is destroyed before listeners are unsubscribed, so events it emits while
        // shutting down can still reach them.
        abstraction.destroy();
        removeAllListeners();
    }

    /**
     * Gets the current state of the operator.
     *
     * @return current internal state of the operator.
     */
    @NonNull
    public FollowMeMissionState getCurrentState() {
        return StateHelper.convertToFollowMePublicState(abstraction.getCurrentState());
    }

    /**
     * Convenience method to get the user's current following target. If no target was set yet,
     * a placeholder with {@link Double#MIN_VALUE} latitude and longitude is returned.
     *
     * @return the following target, could be invalid
     */
    @NonNull
    public LocationCoordinate2D getFollowingTarget() {
        // Lazily stores a placeholder of Double.MIN_VALUE, the smallest positive double, not a
        // negative value; it stays until updateFollowingTarget replaces it.
        if (followingTarget == null) {
            followingTarget = new LocationCoordinate2D(Double.MIN_VALUE, Double.MIN_VALUE);
        }
        return followingTarget;
    }

    /**
     * Removes all the {@link FollowMeMissionOperatorListener}s listening to events from the {@code FollowMeMissionOperator}.
     */
    public void removeAllListeners() {
        if (listenerToSubscriptionMap.size() > 0) {
            // Removes entries through the iterator, which ConcurrentHashMap permits while other
            // threads add or remove listeners.
            Iterator<Map.Entry<FollowMeMissionOperatorListener, Subscription>> it = listenerToSubscriptionMap.entrySet().iterator();
            while (it.hasNext()) {
                Subscription subscription = it.next().getValue();
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                it.remove();
            }
        }
    }

    /**
     * Removes the provided listener from the {@code FollowMeMissionOperator} to stop receiving
     * event updates.
     *
     * @param listener the {@link FollowMeMissionOperatorListener} to remove from listening to
     *                 mission event updates. Can't be null.
     */
    public void removeListener(@NonNull FollowMeMissionOperatorListener listener) {
        // Removing a listener that was never added is a no-op.
        Subscription subscription = listenerToSubscriptionMap.remove(listener);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Starts the operator to execute the provided follow me mission. If the mission is null or its
     * parameters are invalid, the callback will fail with {@link DJIError#COMMON_PARAM_INVALID}.
     *
     * @param mission  to follow. Can't be null.
     * @param callback for the execution. Can be null.
     */
    public void startMission(@NonNull final FollowMeMission mission, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Analytics are recorded before validation, including for null or invalid missions.
        MissionAnalytics.startFollowMe(mission);
        if (mission != null && isValidParameters(mission)) {
            // Prepare and the prerequisite check run only from NOT_READY; any other state goes
            // straight to the start request.
            if (abstraction.getCurrentState().equals(FollowMeMissionState.NOT_READY)) {
                DJIError error = checkPrerequisite();
                if (error != null) {
                    CallbackUtils.onFailure(callback, error);
                } else {
                    abstraction.prepare(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                CallbackUtils.onFailure(callback, djiError);
                            } else {
                                // Waits DEFAULT_TIMEOUT_FOR_NAVIGATION ms (1000) after a
                                // successful prepare before starting; the callback gets no result
                                // until the delayed start runs.
                                dji.sdksharedlib.thread.ThreadHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        abstraction.startMission(mission, callback);
                                    }
                                }, DEFAULT_TIMEOUT_FOR_NAVIGATION, false);
                            }
                        }
                    });
                }
            } else {
                abstraction.startMission(mission, callback);
            }
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        }
    }

    /**
     * Stops the operator's currently executing follow me mission.
     *
     * @param callback with the result of the stop mission action. Can be null.
     */
    public void stopMission(@Nullable final CommonCallbacks.CompletionCallback callback) {
        // Only EXECUTING or EXECUTION_PAUSED can be stopped; any other state fails with
        // COMMON_PARAM_ILLEGAL.
        if (!abstraction.getCurrentState().equals(FollowMeMissionState.EXECUTING)
                && !abstraction.getCurrentState().equals(FollowMeMissionState.EXECUTION_PAUSED)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            abstraction.stopMission(callback);
        }
        // Recorded whether or not a stop request was actually sent.
        MissionAnalytics.stopFollowMe();
    }

    /**
     * Tells the mission the new location coordinate of the user that the aircraft is following.
     *
     * @param followingTarget the new following target's location
     * @param callback        to get the command execution result. Can be null.
     */
    public void updateFollowingTarget(@NonNull LocationCoordinate2D followingTarget, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // The target is cached before sending, so getFollowingTarget returns it even if the
        // command fails.
        this.followingTarget = followingTarget;
        abstraction.updateFollowingTarget(followingTarget, callback);
    }
}
