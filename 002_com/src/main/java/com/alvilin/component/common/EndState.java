package com.alvilin.component.common;

import java.io.Serializable;

/**
 * An end state of a service component: the named ways a component can finish (the buttons of a
 * coach, the outcomes of a subprocess, ...). Links leaving the component are bound to an end state
 * by its id.
 */
public class EndState implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String displayName;

    public EndState(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    /**
     * Same value as getId, under another name.
     */
    public String getEndStateId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Equal when both id and display name match, nulls matching nulls, so two states with one id
     * but different labels differ.
     */
    public boolean equals(Object other) {
        if (!(other instanceof EndState)) {
            return false;
        }
        EndState endState = (EndState) other;
        return (id == null ? endState.id == null : id.equals(endState.id))
            && (displayName == null ? endState.displayName == null : displayName.equals(endState.displayName));
    }

    /**
     * Hashes the same two fields as equals, which keeps the two consistent.
     */
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + (displayName == null ? 0 : displayName.hashCode());
    }

    /**
     * Shows the display name, which may be null.
     */
    public String toString() {
        return displayName;
    }
}
