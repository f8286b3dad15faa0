// Stand-in for the vendor SDK's missing MissionEventFactory: the follow-me mission's link to the aircraft and the events it posts.
package dji.internal.mission.abstraction;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.followme.FollowMeMission;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.mission.MissionAction;
import dji.midware.product.ProductManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

public class MissionEventFactory {
    /**
     * The tree has no follow-me command, so each request is handed to the device
     * (DJISDKCache.toDevice) as a flight controller action named after it, and the device's answer
     * is the request's. The state is DISCONNECTED while no product is connected (ProductManager);
     * with one it is EXECUTING from a start the device accepts to a stop it accepts, NOT_READY
     * otherwise, so the operator prepares before each start. Each accepted start or stop is posted
     * as a MissionStateEvent.
     */
    public static class FollowMeMissionAbstraction {
        private volatile boolean executing;

        public MissionState getCurrentState() {
            if (ProductManager.getInstance().getProductType() == ProductManager.ProductType.None) {
                return MissionState.DISCONNECTED;
            }
            return executing ? MissionState.EXECUTING : MissionState.NOT_READY;
        }

        public void prepare(CompletionCallback callback) {
            toDevice("PrepareFollowMeMission", new Object[0], null, callback);
        }

        public void startMission(FollowMeMission mission, CompletionCallback callback) {
            toDevice("StartFollowMeMission", new Object[]{mission}, MissionEvent.EXECUTION_STARTED, callback);
        }

        public void stopMission(CompletionCallback callback) {
            toDevice("StopFollowMeMission", new Object[0], MissionEvent.EXECUTION_STOPPED, callback);
        }

        public void updateFollowingTarget(LocationCoordinate2D target, CompletionCallback callback) {
            toDevice("UpdateFollowingTarget", new Object[]{target}, null, callback);
        }

        /**
         * Hands the action to the device; once the device accepts a start or a stop (event not
         * null), the state moves and the move is posted before the callback is called.
         */
        private void toDevice(String key, Object[] args, final MissionEvent event, final CompletionCallback callback) {
            DJISDKCache.getInstance().toDevice(KeyHelper.getFlightControllerKey(key), null, args, new CameraCallbacks.Callback() {
                @Override
                public void onSuccess(Object value) {
                    if (event != null) {
                        MissionStateEvent.Builder builder = new MissionStateEvent.Builder(event);
                        builder.setPreviousState(getCurrentState());
                        executing = event == MissionEvent.EXECUTION_STARTED;
                        builder.setCurrentState(getCurrentState());
                        MissionEventBus.getInstance().post(builder.nextState());
                    }
                    CallbackUtils.onSuccess(callback);
                }

                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }

        public void destroy() {
        }
    }

    /**
     * A move of the follow-me mission's state, as posted on the mission bus; its data is the
     * execution data.
     */
    public static class MissionStateEvent extends MissionAction {
        public MissionStateEvent(MissionEventAction builder) {
            super(builder);
        }

        public Object getExecutionData() {
            return getExtra();
        }

        public static class Builder extends MissionEventAction {
            public Builder(MissionEvent event) {
                super(event);
            }

            @Override
            public MissionAction nextState() {
                return new MissionStateEvent(this);
            }
        }
    }
}
