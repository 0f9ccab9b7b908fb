package com.ibm.bpm.pal.util;

import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.State;

import java.io.Serializable;
import java.util.Set;

/**
 * The lifecycle state of a container and the actions possible in it, as the lifecycle services
 * send them to a client.
 */
public class WrappedState implements Serializable {
    private static final long serialVersionUID = 1L;

    private final State state;
    /**
     * The set is kept as given, not copied. It and its actions must be serializable for this
     * object to be sent.
     */
    private final Set<Action> possibleActions;

    public WrappedState(State state, Set<Action> possibleActions) {
        this.state = state;
        this.possibleActions = possibleActions;
    }

    public State getState() {
        return state;
    }

    public Set<Action> getPossibleActions() {
        return possibleActions;
    }
}
