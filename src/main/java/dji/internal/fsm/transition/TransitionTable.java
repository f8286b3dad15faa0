/*
 * Holds a state machine's transition graph and its current state. Edges are declared fluently:
 * from or addFromStates queues source states, and to or connectTo links every queued source to the
 * given targets and clears the queue. setInitialState forces the first state; after that, transit
 * succeeds only along a declared edge, to a terminal state, or when the forced flag is set.
 */
package dji.internal.fsm.transition;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.mission.MissionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransitionTable implements StateTransitionError {
    /**
     * Maps each source state to its list of allowed targets; a target can appear twice when a
     * source is connected to it twice.
     */
    private Map<MissionState, List<MissionState>> successors = new ConcurrentHashMap();
    private Set<MissionState> validStates;
    private Set<MissionState> endStates;
    /**
     * Source states waiting for the next connectTo call.
     */
    private List<MissionState> pendingFromStates;
    private MissionState currentState;
    /**
     * When true, transit moves to any requested state even if no edge allows it.
     */
    private boolean forced;

    public TransitionTable() {
        this.validStates = Collections.newSetFromMap(new ConcurrentHashMap());
        this.endStates = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pendingFromStates = new CopyOnWriteArrayList();
        this.forced = false;
    }

    // Moves to the given state if forced or if the transition table allows it.
    private synchronized boolean tryTransit(@NonNull MissionState state, boolean force) {
        // The forced flag matters only when the table would otherwise reject the move; a force
        // argument of true skips both checks.
        if (!force && !this.isTransitionAllowed(state)) {
            if (!this.forced) {
                return false;
            }
        }

        this.currentState = state;
        return true;
    }

    @Nullable
    public synchronized MissionState getCurrentState() {
        return this.currentState;
    }

    @NonNull
    public TransitionTable addTerminalStates(@NonNull MissionState... states) {
        for (MissionState state : states) {
            this.endStates.add(state);
        }

        return this;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean transit(@NonNull MissionState state) {
        return this.tryTransit(state, false);
    }

    @NonNull
    public TransitionTable stageAllStates() {
        // Queues every state registered so far, so the following connectTo gives all of them the
        // same targets.
        for (MissionState s : this.validStates) {
            this.pendingFromStates.add(s);
        }

        return this;
    }

    @NonNull
    public TransitionTable addFromStates(@NonNull MissionState... froms) {
        if (froms.length > 0) {
            this.pendingFromStates.addAll(Arrays.asList(froms));
            this.validStates.addAll(Arrays.asList(froms));
        }

        return this;
    }

    public void forceTransit(@NonNull MissionState state) {
        this.tryTransit(state, true);
    }

    @NonNull
    public TransitionTable connectTo(@NonNull MissionState... toStates) {
        // The queue is created in the constructor, so in practice only an empty target list
        // throws; an empty queue still registers the targets as valid states but adds no edges.
        if (this.pendingFromStates != null && toStates.length > 0) {
            this.validStates.addAll(Arrays.asList(toStates));
            for (MissionState from : this.pendingFromStates) {
                // Example: from(A, B).to(C) gives A -> [C] and B -> [C]; a later from(A).to(D)
                // extends A's list to [C, D].
                List<MissionState> toList = this.successors.get(from);
                if (toList == null) {
                    toList = new ArrayList<>();
                }

                toList.addAll(Arrays.asList(toStates));
                this.successors.put(from, toList);
            }

            this.pendingFromStates.clear();
            return this;
        } else {
            throw new RuntimeException("Null To state or missing From state");
        }
    }

    public synchronized boolean isTransitionAllowed(@NonNull MissionState to) {
        boolean isState = false;
        // With no current state every move is refused, so the first state must be set with
        // setInitialState or forceTransit.
        if (this.currentState != null) {
            // Terminal states are accepted from any current state, with no edge needed.
            if (this.endStates.contains(to)) {
                isState = true;
            } else if (this.successors.containsKey(this.currentState)) {
                isState = ((List) this.successors.get(this.currentState)).contains(to);
            }
        }

        return isState;
    }

    @NonNull
    public TransitionTable addState(@NonNull MissionState state) {
        this.validStates.add(state);
        return this;
    }

    @NonNull
    public TransitionTable from(@NonNull MissionState... froms) {
        return this.addFromStates(froms);
    }

    @NonNull
    public TransitionTable to(@NonNull MissionState... toStates) {
        return this.connectTo(toStates);
    }

    @NonNull
    public TransitionTable terminal(@NonNull MissionState... states) {
        return this.addTerminalStates(states);
    }

    // The first state of a machine, which no transition leads to.
    public void setInitialState(@NonNull MissionState state) {
        this.forceTransit(state);
    }
}
