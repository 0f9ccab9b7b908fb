package com.alvilin.component.common.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a workflow manager call returns: the checkpoints reached by the server flows it ran, if
 * any.
 */
public class EJBWorkflowManagerResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept in the order added.
     */
    private final List<Object> checkpoints = new ArrayList<Object>();

    public EJBWorkflowManagerResult() {
    }

    public void addCheckpoint(Object checkpoint) {
        checkpoints.add(checkpoint);
    }

    public List<Object> getCheckpoints() {
        // A read-only view: callers see later additions but can change nothing, so adding goes
        // through addCheckpoint.
        return Collections.unmodifiableList(checkpoints);
    }

    public boolean hasCheckpoints() {
        return !checkpoints.isEmpty();
    }
}
