// Stand-in for the vendor SDK's missing MissionStateMachine: the base of the mission state machines driven by commands and pushes.
package dji.internal.fsm.mission;

import java.util.Arrays;
import java.util.List;

import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.fsm.ResultProvider;
import dji.internal.fsm.mission.MissionAction.MissionEventAction;
import dji.internal.fsm.transition.StateTimer;
import dji.internal.fsm.transition.TransitionTable;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;

/**
 * Holds the transition table (its current state is the machine's state) and reports every move as
 * a MissionAction through setState. A move the table does not allow is refused.
 */
public abstract class MissionStateMachine {
    protected final TransitionTable fsm;
    protected final StateTimer stateTimer = new StateTimer();
    protected MissionAction action;

    protected MissionStateMachine() {
        fsm = buildStateMachine();
    }

    protected abstract TransitionTable buildStateMachine();

    /**
     * Moves to the target state with an action of this mission's kind carrying the event.
     */
    protected abstract boolean checkTransition(MissionState targetState, MissionEvent event);

    /**
     * Publishes the action of a move.
     */
    public abstract void setState(MissionAction action);

    public abstract void destroy();

    public MissionState getState() {
        return fsm.getCurrentState();
    }

    /**
     * Moves to the target state if the table allows it, and reports the move with the builder's
     * action. A pending state timer is cancelled once the state changes.
     */
    protected synchronized boolean applyTransition(MissionState targetState, MissionEventAction builder) {
        MissionState previous = fsm.getCurrentState();
        if (!fsm.transit(targetState)) {
            return false;
        }
        builder.setPreviousState(previous);
        builder.setCurrentState(targetState);
        stateTimer.cancelIfStateChanged(targetState);
        setState(builder.nextState());
        return true;
    }

    /**
     * Enters the transitional state of a command before the command is sent; the same move as
     * applyTransition.
     */
    protected boolean beginTransition(MissionState targetState, MissionEventAction builder) {
        return applyTransition(targetState, builder);
    }

    /**
     * Moves to the target state whether or not the table allows it.
     */
    protected synchronized void forceTransition(MissionState targetState, MissionEvent event) {
        fsm.setForced(true);
        try {
            checkTransition(targetState, event);
        } finally {
            fsm.setForced(false);
        }
    }

    protected List<MissionState> statesOf(MissionState... states) {
        return Arrays.asList(states);
    }

    /**
     * The callback of a command sent from the pending state. A result code of 0 moves on to the
     * first of the success states the table allows (if the machine is still pending) and succeeds;
     * another code or a failure moves back to the fail state with the fail builder carrying the
     * error, and fails.
     */
    protected DataCallback createCommandCallback(final ResultProvider result, final MissionState pendingState,
                                                 final List<MissionState> successStates, final MissionState failState,
                                                 final MissionEventAction failBuilder, final CompletionCallback callback) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (result.getResultCode() == 0) {
                    if (pendingState.equals(getState())) {
                        for (MissionState state : successStates) {
                            if (checkTransition(state, MissionEvent.EXECUTION_PROGRESS_UPDATE)) {
                                break;
                            }
                        }
                    }
                    CallbackUtils.onSuccess(callback);
                } else {
                    fail(DJIError.COMMON_EXECUTION_FAILED);
                }
            }

            @Override
            public void onFailure(ErrorCode error) {
                fail(DJIError.getDJIError(error));
            }

            private void fail(DJIError error) {
                if (pendingState.equals(getState())) {
                    failBuilder.setError(error);
                    applyTransition(failState, failBuilder);
                }
                CallbackUtils.onFailure(callback, error);
            }
        };
    }
}
