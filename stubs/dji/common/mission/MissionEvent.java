// Stand-in for the vendor SDK's missing MissionEvent: what made a mission state machine move.
package dji.common.mission;

public enum MissionEvent {
    CONNECTED,
    DISCONNECTED,
    INITIALIZED,
    RC_MODE_CHANGED,
    ENTER_NAVIGATION_MODE,
    EXIT_NAVIGATION_MODE,
    DOWNLOAD_DONE,
    DOWNLOAD_FAILED,
    EXECUTION_STARTED,
    EXECUTION_START_FAILED,
    EXECUTION_PROGRESS_UPDATE,
    EXECUTION_PAUSE_FAILED,
    EXECUTION_RESUME_FAILED,
    EXECUTION_STOP_FAILED,
    EXECUTION_INTERRUPTED,
    EXECUTION_FAILED,
    EXECUTION_STOPPED,
    EXECUTION_FINISHED;

    public String getName() {
        return name();
    }
}
