// Stand-in for the vendor SDK's missing StateHelper: turns the machines' internal states into each mission's public states.
package dji.common.mission;

import dji.common.mission.activetrack.ActiveTrackState;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.mission.tapfly.TapFlyMissionState;

/**
 * A state converts to the public state of the same name; null, or a state the mission has no
 * public counterpart for, gives null.
 */
public class StateHelper {
    private static final TapFlyMissionState[] TAP_FLY_STATES = {
            TapFlyMissionState.DISCONNECTED, TapFlyMissionState.RECOVERING, TapFlyMissionState.NOT_SUPPORTED,
            TapFlyMissionState.CAN_NOT_START, TapFlyMissionState.IDLE, TapFlyMissionState.EXECUTION_STARTING,
            TapFlyMissionState.EXECUTING, TapFlyMissionState.EXECUTION_PAUSED, TapFlyMissionState.EXECUTION_RESETTING};
    private static final FollowMeMissionState[] FOLLOW_ME_STATES = {
            FollowMeMissionState.DISCONNECTED, FollowMeMissionState.NOT_SUPPORTED, FollowMeMissionState.NOT_READY,
            FollowMeMissionState.EXECUTING, FollowMeMissionState.EXECUTION_PAUSED};
    private static final HotpointMissionState[] HOTPOINT_STATES = {
            HotpointMissionState.UNKNOWN, HotpointMissionState.DISCONNECTED, HotpointMissionState.RECOVERING,
            HotpointMissionState.NOT_SUPPORTED, HotpointMissionState.NOT_READY, HotpointMissionState.READY_TO_EXECUTE,
            HotpointMissionState.EXECUTION_STARTING, HotpointMissionState.INITIAL_PHASE, HotpointMissionState.EXECUTING,
            HotpointMissionState.EXECUTION_PAUSING, HotpointMissionState.EXECUTION_PAUSED,
            HotpointMissionState.EXECUTION_RESUMING, HotpointMissionState.EXECUTION_STOPPING};
    private static final PanoramaMissionState[] PANORAMA_STATES = {
            PanoramaMissionState.DISCONNECTED, PanoramaMissionState.READY_TO_SETUP, PanoramaMissionState.READY_TO_EXECUTE,
            PanoramaMissionState.EXECUTING};

    public static TapFlyMissionState convertToTapFlyMissionPublicState(MissionState state) {
        return find(TAP_FLY_STATES, state);
    }

    public static FollowMeMissionState convertToFollowMePublicState(MissionState state) {
        return find(FOLLOW_ME_STATES, state);
    }

    public static HotpointMissionState convertToHotpointPublicState(MissionState state) {
        return find(HOTPOINT_STATES, state);
    }

    public static PanoramaMissionState convertToPanoramaPublicState(MissionState state) {
        return find(PANORAMA_STATES, state);
    }

    /**
     * NOT_SUPPORTED and CAN_NOT_START are named NOT_SUPPORT and CANNOT_START in public.
     */
    public static ActiveTrackState convertToActiveTrackPublicState(MissionState state) {
        if (state == null) {
            return null;
        }
        if (state.equals(MissionState.NOT_SUPPORTED)) {
            return ActiveTrackState.NOT_SUPPORT;
        }
        if (state.equals(MissionState.CAN_NOT_START)) {
            return ActiveTrackState.CANNOT_START;
        }
        for (ActiveTrackState publicState : ActiveTrackState.values()) {
            if (publicState.name().equals(state.getName())) {
                return publicState;
            }
        }
        return null;
    }

    private static <T extends MissionState> T find(T[] publicStates, MissionState state) {
        if (state != null) {
            for (T publicState : publicStates) {
                if (publicState.equals(state)) {
                    return publicState;
                }
            }
        }
        return null;
    }
}
