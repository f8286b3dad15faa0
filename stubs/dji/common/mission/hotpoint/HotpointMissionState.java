// Stand-in for the vendor SDK's missing HotpointMissionState: the public states of a flight around a point.
package dji.common.mission.hotpoint;

import dji.common.mission.MissionState;

/**
 * Each state equals the internal MissionState of the same name.
 */
public class HotpointMissionState extends MissionState {
    public static final HotpointMissionState UNKNOWN = new HotpointMissionState("UNKNOWN");
    public static final HotpointMissionState DISCONNECTED = new HotpointMissionState("DISCONNECTED");
    public static final HotpointMissionState RECOVERING = new HotpointMissionState("RECOVERING");
    public static final HotpointMissionState NOT_SUPPORTED = new HotpointMissionState("NOT_SUPPORTED");
    public static final HotpointMissionState NOT_READY = new HotpointMissionState("NOT_READY");
    public static final HotpointMissionState READY_TO_EXECUTE = new HotpointMissionState("READY_TO_EXECUTE");
    public static final HotpointMissionState EXECUTION_STARTING = new HotpointMissionState("EXECUTION_STARTING");
    public static final HotpointMissionState INITIAL_PHASE = new HotpointMissionState("INITIAL_PHASE");
    public static final HotpointMissionState EXECUTING = new HotpointMissionState("EXECUTING");
    public static final HotpointMissionState EXECUTION_PAUSING = new HotpointMissionState("EXECUTION_PAUSING");
    public static final HotpointMissionState EXECUTION_PAUSED = new HotpointMissionState("EXECUTION_PAUSED");
    public static final HotpointMissionState EXECUTION_RESUMING = new HotpointMissionState("EXECUTION_RESUMING");
    public static final HotpointMissionState EXECUTION_STOPPING = new HotpointMissionState("EXECUTION_STOPPING");

    private HotpointMissionState(String name) {
        super(name);
    }
}
