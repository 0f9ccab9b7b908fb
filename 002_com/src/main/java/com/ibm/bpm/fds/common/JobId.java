package com.ibm.bpm.fds.common;

import java.io.Serializable;

/**
 * Identifies a job that a deployment action started to run in the background.
 */
public class JobId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;

    /**
     * id must not be null, because equals and hashCode dereference it.
     */
    public JobId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JobId && id.equals(((JobId) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        // The string form is the bare id.
        return id;
    }
}
