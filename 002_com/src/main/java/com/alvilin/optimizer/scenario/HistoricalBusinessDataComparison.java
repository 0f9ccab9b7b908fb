package com.alvilin.optimizer.scenario;

/**
 * How a historical business data filter compares a tracked value with its value.
 */
public enum HistoricalBusinessDataComparison {
    /**
     * fromXmlElement reads these by name, so renaming one breaks filters that are already saved.
     */
    EQUALS,
    NOT_EQUALS,
    LESS_THAN,
    LESS_THAN_OR_EQUALS,
    GREATER_THAN,
    GREATER_THAN_OR_EQUALS
}
