package com.alvilin.analysis;

/**
 * Which historical instances an analysis looks at: those still running or those completed.
 */
public enum HistoricalDataType {
    /**
     * AnalysisParameters stores these by name(), so renaming one breaks reading saved XML.
     */
    INFLIGHT,
    COMPLETED
}
