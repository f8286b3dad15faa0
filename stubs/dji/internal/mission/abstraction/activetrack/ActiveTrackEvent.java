// Stand-in for the vendor SDK's missing ActiveTrackEvent: a move of the active-track state, as posted on the mission bus.
package dji.internal.mission.abstraction.activetrack;

import dji.common.mission.MissionEvent;
import dji.internal.fsm.mission.MissionAction;

public class ActiveTrackEvent extends MissionAction {
    public ActiveTrackEvent(MissionEventAction builder) {
        super(builder);
    }

    public static class Builder extends MissionEventAction {
        public Builder(MissionEvent event) {
            super(event);
        }

        @Override
        public MissionAction nextState() {
            return new ActiveTrackEvent(this);
        }
    }
}
