/*
 * Defines a mission action and its builder: a caller creates the builder, optionally with an
 * event, sets execution data, then calls nextState or build to get an ExecutingState.
 */
package dji.internal.fsm.state;

import dji.common.mission.MissionEvent;
import dji.internal.fsm.mission.MissionAction;

public class ExecutingState extends MissionAction {
    public ExecutingState(MissionEventAction builder) {
        super(builder);
    }

    public static class ExecutingStateBuilder extends MissionEventAction {
        public ExecutingStateBuilder(MissionEvent event) {
            super(event);
        }

        public ExecutingStateBuilder() {
        }

        /**
         * Stores the value in the inherited data field, which the ExecutingState constructor
         * receives through the builder.
         */
        public void setExecutionState(Object executionState) {
            this.data = executionState;
        }

        @Override
        public MissionAction nextState() {
            return this.build();
        }

        public ExecutingState build() {
            if (this.currentState == null) {
                throw new RuntimeException("Current State cannot be null!");
            } else {
                return new ExecutingState(this);
            }
        }
    }
}
