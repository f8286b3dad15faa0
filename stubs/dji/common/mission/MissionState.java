// Stand-in for the vendor SDK's missing MissionState: the states the mission state machines move through.
package dji.common.mission;

/**
 * A mission state, known by its name. Two states are equal when their names are, so a public
 * mission state (a subclass with the same name) equals the internal state it stands for.
 */
public class MissionState {
    public static final MissionState UNKNOWN = new MissionState("UNKNOWN");
    public static final MissionState DISCONNECTED = new MissionState("DISCONNECTED");
    public static final MissionState RECOVERING = new MissionState("RECOVERING");
    public static final MissionState NOT_SUPPORTED = new MissionState("NOT_SUPPORTED");
    public static final MissionState NOT_READY = new MissionState("NOT_READY");
    public static final MissionState IDLE = new MissionState("IDLE");
    public static final MissionState CAN_NOT_START = new MissionState("CAN_NOT_START");
    public static final MissionState READY_TO_UPLOAD = new MissionState("READY_TO_UPLOAD");
    public static final MissionState READY_TO_SETUP = new MissionState("READY_TO_SETUP");
    public static final MissionState READY_TO_EXECUTE = new MissionState("READY_TO_EXECUTE");
    public static final MissionState INITIAL_PHASE = new MissionState("INITIAL_PHASE");
    public static final MissionState EXECUTION_STARTING = new MissionState("EXECUTION_STARTING");
    public static final MissionState EXECUTING = new MissionState("EXECUTING");
    public static final MissionState EXECUTION_PAUSING = new MissionState("EXECUTION_PAUSING");
    public static final MissionState EXECUTION_PAUSED = new MissionState("EXECUTION_PAUSED");
    public static final MissionState EXECUTION_RESUMING = new MissionState("EXECUTION_RESUMING");
    public static final MissionState EXECUTION_STOPPING = new MissionState("EXECUTION_STOPPING");
    public static final MissionState EXECUTION_RESETTING = new MissionState("EXECUTION_RESETTING");
    public static final MissionState DETECTING_HUMAN = new MissionState("DETECTING_HUMAN");

    private final String name;

    protected MissionState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MissionState && name.equals(((MissionState) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
