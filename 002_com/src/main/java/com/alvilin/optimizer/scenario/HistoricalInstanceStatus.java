package com.alvilin.optimizer.scenario;

/**
 * Which instances a historical scenario covers.
 */
public enum HistoricalInstanceStatus {
    /**
     * Covers both in-flight and completed instances.
     */
    ALL,
    IN_FLIGHT_ONLY,
    COMPLETED_ONLY
}
