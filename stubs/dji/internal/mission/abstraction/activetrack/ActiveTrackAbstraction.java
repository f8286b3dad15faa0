// Stand-in for the vendor SDK's missing ActiveTrackAbstraction: the active-track mission's link to the aircraft.
package dji.internal.mission.abstraction.activetrack;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.activetrack.ActiveTrackMission;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

/**
 * The state follows the vision system's exception pushes; each change is posted as an
 * ActiveTrackEvent. The follow settings go through the intelligent flight assistant's keys. The
 * tree has no command to select a subject, to stop tracking or following, or to answer the
 * aircraft's confirmation, so those requests fail as unsupported.
 */
public class ActiveTrackAbstraction {
    private MissionState state;

    public ActiveTrackAbstraction() {
        state = computeState();
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public synchronized MissionState getState() {
        return state;
    }

    public boolean isTracking() {
        return DataEyeGetPushException.getInstance().isInTracking();
    }

    /**
     * The mode the aircraft last reported, null before any report.
     */
    public ActiveTrackMode getMode() {
        return (ActiveTrackMode) ExtensionUtil.getFlightControllerValue("ActiveTrackMode");
    }

    public void onEventBackgroundThread(DataEyeGetPushException exception) {
        MissionState newState = computeState();
        MissionState previous;
        synchronized (this) {
            previous = state;
            if (newState.equals(previous)) {
                return;
            }
            state = newState;
        }
        ActiveTrackEvent.Builder builder = new ActiveTrackEvent.Builder(MissionEvent.EXECUTION_PROGRESS_UPDATE);
        builder.setPreviousState(previous);
        builder.setCurrentState(newState);
        MissionEventBus.getInstance().post(builder.nextState());
    }

    /**
     * No product: DISCONNECTED; no exception push yet: RECOVERING; then gesture mode, tracking or
     * idle as the push says.
     */
    private MissionState computeState() {
        DataEyeGetPushException exception = DataEyeGetPushException.getInstance();
        if (DJISDKManager.getInstance().getProduct() == null) {
            return MissionState.DISCONNECTED;
        }
        if (!exception.isGetted()) {
            return MissionState.RECOVERING;
        }
        if (exception.isMovingObjectDetectEnable()) {
            return MissionState.DETECTING_HUMAN;
        }
        if (exception.isInTracking()) {
            return MissionState.EXECUTING;
        }
        return MissionState.IDLE;
    }

    public void switchMode(ActiveTrackMode mode, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackMode"), mode,
                CallbackUtils.getSetCallback(callback));
    }

    public void getCircularSpeed(CompletionCallbackWith<Float> callback) {
        getValue("ActiveTrackCircularSpeed", callback);
    }

    public void setCircularSpeed(float speed, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackCircularSpeed"), speed,
                CallbackUtils.getSetCallback(callback));
    }

    public void setGestureModeEnabled(boolean enabled, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackGestureModeEnabled"),
                enabled, CallbackUtils.getSetCallback(callback));
    }

    /**
     * Retreat is flying backwards away from an approaching subject.
     */
    public void getRetreatEnabled(CompletionCallbackWith<Boolean> callback) {
        getValue("ActiveBackwardFlyingEnabled", callback);
    }

    public void setRetreatEnabled(boolean enabled, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveBackwardFlyingEnabled"),
                enabled, CallbackUtils.getSetCallback(callback));
    }

    private <T> void getValue(String key, final CompletionCallbackWith<T> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey(key), new DJIGetCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackUtils.onSuccess(callback, (T) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    /**
     * The tree names no recommended configuration.
     */
    public void setRecommendedConfiguration(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void startTracking(ActiveTrackMission mission, CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void stopTracking(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void stopAircraftFollowing(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void acceptConfirmation(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void rejectConfirmation(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }
}
