/*
 * Runs a hotpoint mission by checking input, sending each command to a HotpointMissionManager, and
 * keeping accepted radius and angular velocity in a stored HotpointMission. That stored mission is
 * replaced by startMission and refreshed by getExecutingMission, setRadius and setAngularVelocity.
 * setAngularVelocity checks its limit against the radius held there. Each added listener gets its
 * own MissionEventBus subscription, and notifyListener turns each HotpointMissionAction into a
 * start, finish or update callback posted through ThreadHelper. destroy tears down the manager,
 * drops the stored mission and unsubscribes every listener.
 */
package dji.sdk.mission.hotpoint;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.StateHelper;
import dji.common.mission.hotpoint.HotpoinMissionEvent;
import dji.common.mission.hotpoint.HotpointExecutionData;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.hotpoint.control.HotpointMissionAction;
import dji.internal.hotpoint.control.HotpointMissionManager;
import dji.log.DJILog;
import dji.midware.sockets.P3.SocketConnection;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.thread.ThreadHelper;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class for hotpoint mission.
 */
public class HotpointMissionOperator {

    /**
     * Delay given to ThreadHelper.postDelayed between a successful initialize and the actual
     * mission start.
     */
    private final long DEFAULT_TIMEOUT_FOR_NAVIGATION = 1000;

    /**
     * One bus subscription per listener, keyed by the listener, so removeListener and
     * removeAllListeners can find and unsubscribe it.
     */
    private final Map<HotpointMissionOperatorListener, Subscription> listenerToSubscriptionMap =
        new ConcurrentHashMap<HotpointMissionOperatorListener, Subscription>();

    /**
     * Manager that carries out every command and holds the internal state that getCurrentState and
     * startMission read.
     */
    HotpointMissionManager abstraction;
    /**
     * Local copy of mission parameters; its radius sets the bound used by setAngularVelocity.
     */
    private HotpointMission hotPointMission;

    public HotpointMissionOperator() {
        abstraction = new HotpointMissionManager();
        hotPointMission = new HotpointMission();
    }

    /**
     * Returns COMMON_UNSUPPORTED when the "IsOSMO" value is true, or when the model is MAVIC_PRO
     * while the socket connection is up; null means startMission may go on to initialize.
     */
    private DJIError checkPrerequisite() {
        if (ExtensionUtil.toBoolean(ExtensionUtil.getValue("IsOSMO"))) {
            return DJIError.COMMON_UNSUPPORTED;
        } else if (ExtensionUtil.getValue("ModelName") == Model.MAVIC_PRO) {
            if (SocketConnection.getInstance().isConnected()) {
                return DJIError.COMMON_UNSUPPORTED;
            }
        }
        return null;
    }

    /**
     * Requires hotpoint, heading and start point to be non-null and the hotpoint coordinates
     * valid. Radius and altitude must each lie in 5 to 500 inclusive, so a radius of 4.9 fails
     * while 500 passes.
     */
    private boolean isValidParameters(HotpointMission mission) {
        return !(mission.getHotpoint() == null || mission.getHeading() == null || mission.getStartPoint() == null) &&
            LocationCoordinate2D.isValid(mission.getHotpoint().getLatitude(), mission.getHotpoint().getLongitude()) &&
            !(mission.getRadius() < 5) && !(mission.getRadius() > 500) && !(mission.getAltitude() < 5) &&
            !(mission.getAltitude() > 500);
    }

    /**
     * Returns 0 for a radius outside 5 to 500, so setAngularVelocity then rejects any nonzero
     * velocity. Example with default limits and radius 17.5: horizontal limit 2.75, speed
     * sqrt(2.75 * 17.5) ≈ 6.937, 6.937 / 17.5 ≈ 0.3964 rad ≈ 22.71 degrees, truncated to 22.7.
     */
    public static double maxAngularVelocityForRadius(double radius) {
        if ((radius < 5) || (radius > 500)) {
            return 0;
        } else {
            // Default horizontal limits; only a connected MATRICE_600 or A3 lowers the maximum to
            // 2.5, and with no product the defaults stay.
            float LIMIT_MAX_HORIZONTAL = 3.5f;
            float LIMIT_MIN_HORIZONTAL = 2.0f;
            DJISDKManager manager = DJISDKManager.getInstance();
            if (manager.getProduct() != null) {
                Model model = manager.getProduct().getModel();
                if (model == Model.MATRICE_600 || model == Model.A3) {
                    LIMIT_MAX_HORIZONTAL = 2.5f;
                }
            }
            float limitHorizontalSpeed;
            // At 30 and above the full maximum applies; below that the limit rises linearly from
            // the minimum at radius 5 to the maximum at 30.
            if (radius >= 30) {
                limitHorizontalSpeed = LIMIT_MAX_HORIZONTAL;
            } else {
                limitHorizontalSpeed = (float) ((LIMIT_MAX_HORIZONTAL - LIMIT_MIN_HORIZONTAL) * ((radius - 5) / 25.0) + LIMIT_MIN_HORIZONTAL);
            }
            // Chooses the speed whose square divided by the radius equals the limit, capped at 10.
            // For radius 100 this gives sqrt(350) ≈ 18.7, capped to 10.
            double speed = Math.sqrt(limitHorizontalSpeed * radius);
            if (speed > 10.0d) {
                speed = 10.0d;
            }
            // Converts speed / radius from radians to degrees and rounds down to one decimal. For
            // radius 100: 0.1 rad ≈ 5.729, giving 5.7.
            return Math.floor(Math.toDegrees(speed / radius) * 10.0d) / 10.0d;
        }
    }

    /**
     * Records analytics and converts both internal states to public ones, then picks exactly one
     * callback. FINISHED or STOPPED calls onExecutionFinish with the action's error, and STARTED
     * calls onExecutionStart. Any other event, or execution data without an event, calls
     * onExecutionUpdate. Actions with neither are dropped, and every callback is posted through
     * ThreadHelper rather than run on the computation thread.
     */
    private void notifyListener(@NonNull final HotpointMissionOperatorListener listener,
                                @NonNull final HotpointMissionAction action) {
        MissionAnalytics.onHotpointStateChanged(action);
        final MissionEvent event = action.getEvent();
        final DJIError error = action.getError();
        final HotpointMissionState previous = StateHelper.convertToHotpointPublicState(action.getPreviousState());
        final HotpointMissionState current = StateHelper.convertToHotpointPublicState(action.getState());

        DJILog.d("HAIHAI", "notifyListener. State: " + action.getState().getName() + "Extra: " + (action.getExtra()
            == null ? "No Extra" : action.getExtra()
            .getClass()
            .getSimpleName()) + "Event: " + (action.getEvent() == null ? "No Event" : action.getEvent().getName()));

        // Finish and start events are checked before the update branch, so they never also produce
        // an update.
        if (event != null && (event.equals(MissionEvent.EXECUTION_FINISHED) || event.equals(
            MissionEvent.EXECUTION_STOPPED))) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExecutionFinish(error);
                }
            }, false);
        } else if (event != null && event.equals(MissionEvent.EXECUTION_STARTED)) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExecutionStart();
                }
            }, false);
        } else if (action.getExtra() instanceof HotpointExecutionData || event != null) {
            // Radius is set only when the extra carries HotpointExecutionData; otherwise the event
            // holds just the two states.
            final HotpoinMissionEvent.Builder builder = new HotpoinMissionEvent.Builder();
            builder.previousState(previous);
            if (action.getExtra() instanceof HotpointExecutionData) {
                builder.radius(((HotpointExecutionData) action.getExtra()).getCurrentRadius());
            }
            builder.currentState(current);
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExecutionUpdate(builder.build());
                }
            }, false);
        }
    }

    /**
     * Adds a listener to the subscribers list so that it can be notified on different
     * actions/events related to the hotpoint mission.
     *
     * @param listener Listener to be added to receive mission status.
     */
    public void addListener(@NonNull HotpointMissionOperatorListener listener) {
        // A null listener is ignored without error.
        if (listener != null) {
            final HotpointMissionOperatorListener currentListener = listener;

            // onBackpressureDrop discards actions when this subscriber falls behind, and observeOn
            // moves notifyListener onto the computation scheduler.
            Subscription subscription = MissionEventBus.getInstance()
                .register(HotpointMissionAction.class)
                .onBackpressureDrop()
                .observeOn(Schedulers.computation())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object abstraction) {
                        notifyListener(currentListener, (HotpointMissionAction) abstraction);
                    }
                });

            // put replaces any subscription already mapped to the same listener.
            listenerToSubscriptionMap.put(listener, subscription);
        }
    }

    /**
     * The manager is destroyed before the stored mission is cleared and all listener subscriptions
     * are removed.
     */
    public void destroy() {
        abstraction.destroy();
        hotPointMission = null;
        removeAllListeners();
    }

    /**
     * Gets the current state of the hotpoint mission.
     *
     * @return The current state of the hotpoint mission.
     */
    @NonNull
    public HotpointMissionState getCurrentState() {
        return StateHelper.convertToHotpointPublicState(abstraction.getState());
    }

    /**
     * Gets the executing mission.
     *
     * @param callback Callback to be called.
     */
    public void getExecutingMission(@NonNull final HotpointMission mission,
                                    @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Loads the given mission into the manager. Only on success are its values copied into the
        // stored mission via resetMissionWithData; on failure the stored mission is unchanged.
        abstraction.loadMission(mission, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    hotPointMission.resetMissionWithData(mission);
                    CallbackUtils.onSuccess(callback);
                } else {
                    CallbackUtils.onFailure(callback, error);
                }
            }
        });
    }

    /**
     * Pauses current hotpoint mission on flight around hotpoint.
     *
     * @param callback Callback to be called.
     */
    public void pause(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Analytics are recorded right after the request is sent, without waiting for its result.
        abstraction.pauseMission(callback);
        MissionAnalytics.stopHotpoint();
    }

    /**
     * Removes all the listeners previously added to the subscribers list.
     */
    public void removeAllListeners() {
        // Each entry is unsubscribed if still active and then removed through the iterator,
        // leaving the map empty.
        if (listenerToSubscriptionMap != null && listenerToSubscriptionMap.size() > 0) {
            Iterator<Map.Entry<HotpointMissionOperatorListener, Subscription>> iterator = listenerToSubscriptionMap
                .entrySet()
                .iterator();
            while (iterator.hasNext()) {
                Map.Entry<HotpointMissionOperatorListener, Subscription> entry = iterator.next();
                Subscription s = entry.getValue();
                if (s != null && !s.isUnsubscribed()) {
                    s.unsubscribe();
                }
                iterator.remove();
            }
        }
    }

    /**
     * Removes a listener from the subscribers list.
     *
     * @param listener Listener to be removed.
     */
    public void removeListener(@NonNull HotpointMissionOperatorListener listener) {
        // Removing first means a listener that was never added returns null and nothing is
        // unsubscribed.
        Subscription s = listenerToSubscriptionMap.remove(listener);
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }

    public void resetHeading(@Nullable CommonCallbacks.CompletionCallback callback) {
        // Sends only a mission status query to the manager; the callback receives that query's
        // result.
        abstraction.queryMissionStatus(callback);
    }

    /**
     * Resumes current hotpoint mission on flight around hotpoint.
     *
     * @param callback Callback to be called.
     */
    public void resume(@Nullable CommonCallbacks.CompletionCallback callback) {
        abstraction.resumeMission(callback);
        // Analytics are recorded regardless of whether the resume later succeeds.
        MissionAnalytics.resumeHotpoint();
    }

    /**
     * Sets the angular velocity for current hotpoint mission on flight around hotpoint.
     *
     * @param velocity Angular velocity; its absolute value must not exceed
     *                 maxAngularVelocityForRadius of the current radius.
     * @param callback Callback to be called.
     */
    public void setAngularVelocity(final float velocity, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Bound comes from the stored radius. With radius 100 the limit is 5.7, so -6 fails with
        // COMMON_PARAM_INVALID while -5 is sent. The stored velocity changes only after the
        // manager reports success.
        if (Math.abs(velocity) > maxAngularVelocityForRadius(hotPointMission.getRadius())) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            abstraction.startRotation(velocity, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error == null) {
                        hotPointMission.setAngularVelocity(velocity);
                        CallbackUtils.onSuccess(callback);
                    } else {
                        CallbackUtils.onFailure(callback, error);
                    }
                }
            });
        }
    }

    /**
     * Sets the radius for current hotpoint mission on flight around hotpoint.
     *
     * @param radius   The radius range is from 5 to 500.
     * @param callback Callback to be called.
     */
    public void setRadius(final @FloatRange(from = 5f, to = 500f) float radius,
                          @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Inclusive 5 to 500 bound checked before sending. The stored radius changes only on
        // success, which also changes the later angular velocity limit.
        if ((radius < 5) || (radius > 500)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            abstraction.setRadius(radius, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error == null) {
                        hotPointMission.setRadius(radius);
                        CallbackUtils.onSuccess(callback);
                    } else {
                        CallbackUtils.onFailure(callback, error);
                    }
                }
            });
        }
    }

    /**
     * Starts the hotpoint mission.
     *
     * @param hotPointMission Mission to be run.
     * @param callback        Callback to be called.
     */
    public void startMission(@NonNull final HotpointMission hotPointMission,
                             @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Analytics run before validation, so invalid missions are recorded too.
        MissionAnalytics.startHotpoint(hotPointMission);
        if ((hotPointMission != null) && isValidParameters(hotPointMission)) {
            // From NOT_READY the prerequisites are checked, the manager is initialized, and the
            // start is delayed. From any other state the mission starts immediately.
            if (abstraction.getState().equals(HotpointMissionState.NOT_READY)) {
                DJIError prerequisite_error = checkPrerequisite();
                if (prerequisite_error != null) {
                    CallbackUtils.onFailure(callback, prerequisite_error);
                } else {
                    abstraction.initialize(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                            if (error != null) {
                                CallbackUtils.onFailure(callback, error);
                            } else {
                                ThreadHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Outer qualifier is needed because the parameter shadows
                                        // the field. The stored mission is replaced just before
                                        // the start request, whatever that request returns.
                                        HotpointMissionOperator.this.hotPointMission = hotPointMission;
                                        abstraction.startMission(hotPointMission, callback);
                                    }
                                }, DEFAULT_TIMEOUT_FOR_NAVIGATION, false);
                            }
                        }
                    });
                }
            } else {
                this.hotPointMission = hotPointMission;
                abstraction.startMission(hotPointMission, callback);
            }
        } else {
            // A null mission or one failing isValidParameters ends here without touching the
            // manager.
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        }
    }

    /**
     * Stops current hotpoint mission on flight around hotpoint.
     *
     * @param callback Callback to be called.
     */
    public void stop(@Nullable CommonCallbacks.CompletionCallback callback) {
        abstraction.stopMission(callback);
        // Stopping records pauseHotpoint analytics, not a stop entry.
        MissionAnalytics.pauseHotpoint();
    }
}
