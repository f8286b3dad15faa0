/*
 * Mission action for the paused waypoint state, built by its nested builder once the builder's
 * current state is set.
 */
package dji.internal.fsm.waypoint;

import dji.common.mission.MissionEvent;
import dji.internal.fsm.mission.MissionAction;

public class PausedState extends MissionAction {
    public PausedState(MissionEventAction builder) {
        super(builder);
    }

    public static class PausedStateBuilder extends MissionEventAction {
        public PausedStateBuilder() {
        }

        public PausedStateBuilder(MissionEvent data) {
            // Sets the inherited event field directly instead of passing it to a super
            // constructor.
            this.event = data;
        }

        @Override
        public MissionAction nextState() {
            return this.build();
        }

        /**
         * Throws if currentState is still null, so callers must set it before calling nextState or
         * build.
         */
        public PausedState build() {
            if (this.currentState == null) {
                throw new RuntimeException("Current State cannot be null!");
            } else {
                return new PausedState(this);
            }
        }
    }
}
