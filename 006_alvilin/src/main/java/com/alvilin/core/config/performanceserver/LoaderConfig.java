/*
 * Serializable settings for the tracking data loader, with one LoaderStepConfig for each step
 * whose queued flag tells how that step runs.
 */
package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/**
 * How the tracking data loader runs its validate and store steps.
 */
public class LoaderConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either step may stay null, since no default LoaderStepConfig is created here.
     */
    private LoaderStepConfig validate;
    private LoaderStepConfig store;

    public LoaderStepConfig getValidate() {
        return validate;
    }

    public void setValidate(LoaderStepConfig validate) {
        this.validate = validate;
    }

    public LoaderStepConfig getStore() {
        return store;
    }

    public void setStore(LoaderStepConfig store) {
        this.store = store;
    }
}
