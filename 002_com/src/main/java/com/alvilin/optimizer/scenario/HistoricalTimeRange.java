package com.alvilin.optimizer.scenario;

/**
 * The time span a historical scenario covers: all the data there is, or the scenario's own start
 * and end dates.
 */
public enum HistoricalTimeRange {
    ALL_AVAILABLE,
    CUSTOM
}
