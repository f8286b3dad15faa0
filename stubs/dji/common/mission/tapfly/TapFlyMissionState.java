// Stand-in for the vendor SDK's missing TapFlyMissionState: the public states of a tap-fly mission.
package dji.common.mission.tapfly;

import dji.common.mission.MissionState;

/**
 * Each state equals the internal MissionState of the same name.
 */
public class TapFlyMissionState extends MissionState {
    public static final TapFlyMissionState DISCONNECTED = new TapFlyMissionState("DISCONNECTED");
    public static final TapFlyMissionState RECOVERING = new TapFlyMissionState("RECOVERING");
    public static final TapFlyMissionState NOT_SUPPORTED = new TapFlyMissionState("NOT_SUPPORTED");
    public static final TapFlyMissionState CAN_NOT_START = new TapFlyMissionState("CAN_NOT_START");
    public static final TapFlyMissionState IDLE = new TapFlyMissionState("IDLE");
    public static final TapFlyMissionState EXECUTION_STARTING = new TapFlyMissionState("EXECUTION_STARTING");
    public static final TapFlyMissionState EXECUTING = new TapFlyMissionState("EXECUTING");
    public static final TapFlyMissionState EXECUTION_PAUSED = new TapFlyMissionState("EXECUTION_PAUSED");
    public static final TapFlyMissionState EXECUTION_RESETTING = new TapFlyMissionState("EXECUTION_RESETTING");

    private TapFlyMissionState(String name) {
        super(name);
    }
}
