package com.alvilin.analysis;

/**
 * The kinds of events of a timeline of process execution.
 */
public enum EventType {
    /**
     * Grouped by subject: instance, process item and task events, then flow and SLA events.
     */
    InstanceStarted,
    InstanceCompleted,
    InstanceFailed,
    ProcessItemStarted,
    ProcessItemCompleted,
    TaskCreated,
    TaskStarted,
    TaskCompleted,
    FlowTraversed,
    /** A measure of a process item was checked against the threshold of an SLA. */
    SLAEvaluated
}
