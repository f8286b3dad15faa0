// Stand-in for the vendor SDK's missing ActiveTrackMissionEvent: one update of an active-track mission.
package dji.common.mission.activetrack;

import dji.common.mission.MissionEvent;

/**
 * source is the event that caused the update.
 */
public class ActiveTrackMissionEvent {
    private final ActiveTrackState previousState;
    private final ActiveTrackState currentState;
    private final MissionEvent source;
    private final ActiveTrackTrackingState trackingState;

    public ActiveTrackMissionEvent(ActiveTrackState previousState, ActiveTrackState currentState, MissionEvent source,
                                   ActiveTrackTrackingState trackingState) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.source = source;
        this.trackingState = trackingState;
    }

    public ActiveTrackState getPreviousState() {
        return previousState;
    }

    public ActiveTrackState getCurrentState() {
        return currentState;
    }

    public MissionEvent getSource() {
        return source;
    }

    public ActiveTrackTrackingState getTrackingState() {
        return trackingState;
    }
}
