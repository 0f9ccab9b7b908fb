package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/**
 * Settings of one loader step. A new step is not queued, because a boolean starts as false.
 */
public class LoaderStepConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** true when the step runs from a queue rather than in the caller's thread */
    private boolean queued;

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }
}
