package com.alvilin.analysis;

import java.io.Serializable;

/**
 * Selects the performance data to search for.
 */
public class PerformanceDataRetrievalParameters implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
