// Stand-in for the vendor SDK's missing MissionEventFactory: the follow-me mission's link to the aircraft and the events it posts.
package dji.internal.mission.abstraction;

import dji.common.error.DJIError;
import dji.common.mission.MissionState;
import dji.common.mission.followme.FollowMeMission;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.mission.MissionAction;
import dji.sdk.sdkmanager.DJISDKManager;

public class MissionEventFactory {
    /**
     * The tree has no follow-me command, so the mission is not supported while a product is
     * connected, and every request fails as unsupported.
     */
    public static class FollowMeMissionAbstraction {
        public MissionState getCurrentState() {
            return DJISDKManager.getInstance().getProduct() == null ? MissionState.DISCONNECTED : MissionState.NOT_SUPPORTED;
        }

        public void prepare(CompletionCallback callback) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }

        public void startMission(FollowMeMission mission, CompletionCallback callback) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }

        public void stopMission(CompletionCallback callback) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }

        public void updateFollowingTarget(LocationCoordinate2D target, CompletionCallback callback) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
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
    }
}
