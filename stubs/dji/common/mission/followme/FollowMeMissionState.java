// Stand-in for the vendor SDK's missing FollowMeMissionState: the public states of a follow-me mission.
package dji.common.mission.followme;

import dji.common.mission.MissionState;

/**
 * Each state equals the internal MissionState of the same name.
 */
public class FollowMeMissionState extends MissionState {
    public static final FollowMeMissionState DISCONNECTED = new FollowMeMissionState("DISCONNECTED");
    public static final FollowMeMissionState NOT_SUPPORTED = new FollowMeMissionState("NOT_SUPPORTED");
    public static final FollowMeMissionState NOT_READY = new FollowMeMissionState("NOT_READY");
    public static final FollowMeMissionState EXECUTING = new FollowMeMissionState("EXECUTING");
    public static final FollowMeMissionState EXECUTION_PAUSED = new FollowMeMissionState("EXECUTION_PAUSED");

    private FollowMeMissionState(String name) {
        super(name);
    }
}
