/*
 * Serializable bean holding two int limits for the optimizer. Both are 0 until set, and the
 * setters take any int, negative ones included.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class OptimizerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There is no range check here, so callers read back exactly what was stored.
     */
    private int maxFlowsPerSimInstance;
    private int maxClientInMemoryTimelineSize;

    public int getMaxFlowsPerSimInstance() {
        return maxFlowsPerSimInstance;
    }

    public void setMaxFlowsPerSimInstance(int maxFlowsPerSimInstance) {
        this.maxFlowsPerSimInstance = maxFlowsPerSimInstance;
    }

    public int getMaxClientInMemoryTimelineSize() {
        return maxClientInMemoryTimelineSize;
    }

    public void setMaxClientInMemoryTimelineSize(int maxClientInMemoryTimelineSize) {
        this.maxClientInMemoryTimelineSize = maxClientInMemoryTimelineSize;
    }
}
