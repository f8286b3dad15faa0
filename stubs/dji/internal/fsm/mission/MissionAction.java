// Stand-in for the vendor SDK's missing MissionAction: one move of a mission state machine, as posted on the mission bus.
package dji.internal.fsm.mission;

import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;

/**
 * What a state machine reports for one move: the states before and after, the event that caused
 * it, an error if the move is a failure, and the data the mission attached (execution progress,
 * tracking state or a mission). Two actions are equal when all of these are, so a machine can drop
 * a repeated report.
 */
public class MissionAction {
    private final MissionEvent event;
    private final MissionState previousState;
    private final MissionState currentState;
    private final DJIError error;
    private final Object data;

    public MissionAction(MissionEventAction builder) {
        this.event = builder.event;
        this.previousState = builder.previousState;
        this.currentState = builder.currentState;
        this.error = builder.error;
        this.data = builder.data;
    }

    public MissionEvent getEvent() {
        return event;
    }

    /**
     * The event that caused this move, as the source reported to listeners; the same as getEvent.
     */
    public MissionEvent getSource() {
        return event;
    }

    public MissionState getPreviousState() {
        return previousState;
    }

    public MissionState getCurrentState() {
        return currentState;
    }

    /**
     * The state after this move; the same as getCurrentState.
     */
    public MissionState getState() {
        return currentState;
    }

    public DJIError getError() {
        return error;
    }

    /**
     * The attached data: getExecutionState, getTrackingState and getExtra all read it, each for the
     * missions that attach that kind of data.
     */
    public Object getExecutionState() {
        return data;
    }

    public Object getTrackingState() {
        return data;
    }

    public Object getExtra() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        MissionAction other = (MissionAction) o;
        return same(event, other.event) && same(previousState, other.previousState)
                && same(currentState, other.currentState) && same(error, other.error) && same(data, other.data);
    }

    @Override
    public int hashCode() {
        int result = event == null ? 0 : event.hashCode();
        result = 31 * result + (currentState == null ? 0 : currentState.hashCode());
        return result;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Collects one action. The state machine sets the states of the move before it asks for the
     * action with nextState; each mission's builder decides which action class that is.
     */
    public abstract static class MissionEventAction {
        protected MissionEvent event;
        protected MissionState previousState;
        protected MissionState currentState;
        protected DJIError error;
        protected Object data;

        public MissionEventAction() {
        }

        public MissionEventAction(MissionEvent event) {
            this.event = event;
        }

        public void setPreviousState(MissionState previousState) {
            this.previousState = previousState;
        }

        public void setCurrentState(MissionState currentState) {
            this.currentState = currentState;
        }

        public void setError(DJIError error) {
            this.error = error;
        }

        public abstract MissionAction nextState();
    }
}
