package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * The result of a performance data search.
 */
public class PerformanceDataRecord implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
