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
import dji.midware.product.ProductManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

/**
 * The state follows the vision system's exception pushes; each change is posted as an
 * ActiveTrackEvent. The follow settings go through the intelligent flight assistant's keys. No
 * packet of the tree selects a subject, stops tracking or following, answers the aircraft's
 * confirmation or applies the recommended configuration, so those requests go to the device as
 * the intelligent flight assistant's actions (DJISDKCache.toDevice), and the device's answer is
 * the caller's.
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
        if (ProductManager.getInstance().getProductType() == ProductManager.ProductType.None) {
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

    public void setRecommendedConfiguration(CompletionCallback callback) {
        toDevice("SetRecommendedConfiguration", new Object[0], callback);
    }

    public void startTracking(ActiveTrackMission mission, CompletionCallback callback) {
        toDevice("StartActiveTrack", new Object[]{mission}, callback);
    }

    public void stopTracking(CompletionCallback callback) {
        toDevice("StopActiveTrack", new Object[0], callback);
    }

    public void stopAircraftFollowing(CompletionCallback callback) {
        toDevice("StopAircraftFollowing", new Object[0], callback);
    }

    public void acceptConfirmation(CompletionCallback callback) {
        toDevice("AcceptConfirmation", new Object[0], callback);
    }

    public void rejectConfirmation(CompletionCallback callback) {
        toDevice("RejectConfirmation", new Object[0], callback);
    }

    private static void toDevice(String key, Object[] args, CompletionCallback callback) {
        DJISDKCache.getInstance().toDevice(KeyHelper.getIntelligentFlightAssistantKey(key), null, args,
                CallbackUtils.getDeviceCallback(callback));
    }
}
