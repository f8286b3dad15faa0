// Stand-in for the vendor SDK's missing MissionStateMachine: the base of the tap-fly state machine.
package dji.internal.fsm.state;

import java.util.Arrays;
import java.util.List;

import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.mission.MissionAction;
import dji.internal.fsm.mission.MissionAction.MissionEventAction;
import dji.internal.fsm.transition.TransitionTable;
import dji.midware.callback.DJIDataCallback;
import dji.midware.data.config.P3.ResultCode;

/**
 * The state lives in MissionStateHolder; the transition table only judges the moves from it. Every
 * move is reported as a MissionAction through setAction.
 */
public abstract class MissionStateMachine {
    protected MissionAction currentAction;
    private final TransitionTable transitionTable;

    protected MissionStateMachine() {
        transitionTable = createTransitionTable();
    }

    protected abstract TransitionTable createTransitionTable();

    /**
     * Moves to the state with an action of this mission's kind carrying the event.
     */
    protected abstract boolean dispatchEvent(MissionState state, MissionEvent event);

    /**
     * Publishes the action of a move.
     */
    protected abstract void setAction(MissionAction action);

    public abstract void destroy();

    /**
     * Prepares the aircraft's settings for the mission.
     */
    public abstract void disableNovice(CompletionCallback callback);

    public MissionState getCurrentState() {
        return MissionStateHolder.get();
    }

    /**
     * Moves to the state if the table allows the move from the current state, and reports it with
     * the builder's action.
     */
    protected synchronized boolean tryMoveTo(MissionState state, MissionEventAction builder) {
        MissionState previous = getCurrentState();
        transitionTable.forceTransit(previous);
        if (!transitionTable.transit(state)) {
            return false;
        }
        MissionStateHolder.set(state);
        builder.setPreviousState(previous);
        builder.setCurrentState(state);
        setAction(builder.nextState());
        return true;
    }

    /**
     * The same move as tryMoveTo.
     */
    protected boolean moveTo(MissionState state, MissionEventAction builder) {
        return tryMoveTo(state, builder);
    }

    /**
     * Moves to the state whether or not the table allows it.
     */
    protected synchronized void forceState(MissionState state, MissionEvent event) {
        transitionTable.setForced(true);
        try {
            dispatchEvent(state, event);
        } finally {
            transitionTable.setForced(false);
        }
    }

    protected List<MissionState> statesOf(MissionState... states) {
        return Arrays.asList(states);
    }

    /**
     * The callback of a command sent from the pending state. Its answer moves on to the first of
     * the success states that the given table allows after the pending state (if the machine is
     * still pending) and succeeds; a failure moves back to the fail state with the fail builder
     * carrying the error, and fails.
     */
    protected DJIDataCallback createTransitionCallback(final TransitionTable table, final MissionState pendingState,
                                                    final List<MissionState> successStates, final MissionState failState,
                                                    final MissionEventAction failBuilder, final CompletionCallback callback) {
        return new DJIDataCallback() {
            @Override
            public void onSuccess(Object model) {
                table.forceTransit(pendingState);
                for (MissionState state : successStates) {
                    if (table.isTransitionAllowed(state)) {
                        if (pendingState.equals(getCurrentState())) {
                            dispatchEvent(state, MissionEvent.EXECUTION_PROGRESS_UPDATE);
                        }
                        break;
                    }
                }
                CallbackUtils.onSuccess(callback);
            }

            @Override
            public void onFailure(ResultCode resultCode) {
                DJIError error = DJIError.getDJIError(resultCode);
                if (pendingState.equals(getCurrentState())) {
                    failBuilder.setError(error);
                    tryMoveTo(failState, failBuilder);
                }
                CallbackUtils.onFailure(callback, error);
            }
        };
    }
}
