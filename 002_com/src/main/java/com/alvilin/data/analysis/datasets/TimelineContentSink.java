/*
 * Declares the writing side of a timeline. A producer calls one method per event, with the same
 * fields a DatasetProcessor later receives minus the context, and follows each event with
 * businessData calls for its tracked values. Stub drops everything, so a run can report events
 * with nothing kept behind them.
 */
package com.alvilin.data.analysis.datasets;

/**
 * Receives the events of a timeline as they happen (e.g. in a simulation run), in time order.
 * Business data reported with businessData belongs to the event reported just before it.
 */
public interface TimelineContentSink {

    void open();

    void close();

    /**
     * Field order matches DatasetProcessor.instanceStarted after its context, so a reader can pass
     * stored values straight through.
     */
    void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId);

    void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId);

    void instanceFailed(long timestamp, String processGuid, long instanceId, long duration, String error, String stacktrace,
        String snapshotId);

    /**
     * processItemStarted and processItemCompleted share their fields up to processItemId; only the
     * completed event adds a duration, placed before the local snapshot id.
     */
    void processItemStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId,
        String localProcessGuid, String processItemId, String localProcessSnapshotId);

    void processItemCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId,
        String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId);

    /**
     * Counterpart of DatasetProcessor.processItemSLAThresholdTraversal, which
     * CompressedTimelineReader calls for SLAEvaluated records; violated and value are the event's
     * only boolean and double.
     */
    void processItemSLAThresholdTraversal(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup, long userId, String slaGuid,
        String metricGuid, boolean violated, double value, String localProcessSnapshotId, String rootSnapshotId);

    /**
     * taskCreated carries no user; userId first appears with taskStarted.
     */
    void taskCreated(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid,
        String processItemId, long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId);

    /**
     * waitDuration and userId sit in the same places as in DatasetProcessor.taskStarted. The
     * reader keeps that order by index, so the two parameter lists must change together.
     */
    void taskStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid,
        String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration,
        String localProcessSnapshotId);

    /**
     * Carries two durations, execDuration before totalDuration; swapping them here without also
     * changing the reader's indexes would mix them up.
     */
    void taskCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid,
        String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
        long totalDuration, String localProcessSnapshotId);

    /**
     * Like every event method, it takes the timestamp first. Events arrive in time order, which
     * lets a cursor stop at the first event past its end time.
     */
    void flowTraversed(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid,
        String flowId, String localProcessSnapshotId);

    /**
     * A value of a tracked field for the event reported last. The type is a tracked field type: 0
     * string, 1 number, 2 date, 3 KPI number; the value a String, a Number or a Date.
     */
    void businessData(String trackedFieldName, int type, Object value);

    /**
     * A sink that drops every event, for runs whose events are not kept.
     */
    public static class Stub implements TimelineContentSink {
        /**
         * open and close are both empty, so Stub needs no setup or teardown.
         */
        public void open() {
        }

        public void close() {
        }

        public void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId) {
        }

        public void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId) {
        }

        public void instanceFailed(long timestamp, String processGuid, long instanceId, long duration, String error,
            String stacktrace, String snapshotId) {
        }

        public void processItemStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
            long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId) {
        }

        public void processItemCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
            long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId) {
        }

        public void processItemSLAThresholdTraversal(long timestamp, String processGuid, String processSnapshotId,
            long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup,
            long userId, String slaGuid, String metricGuid, boolean violated, double value, String localProcessSnapshotId,
            String rootSnapshotId) {
        }

        public void taskCreated(long timestamp, String processGuid, String processSnapshotId, long instanceId,
            String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
            String localProcessSnapshotId) {
        }

        public void taskStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
            String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId,
            long waitDuration, String localProcessSnapshotId) {
        }

        public void taskCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
            String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId,
            long execDuration, long totalDuration, String localProcessSnapshotId) {
        }

        public void flowTraversed(long timestamp, String processGuid, String processSnapshotId, long instanceId,
            String localProcessGuid, String flowId, String localProcessSnapshotId) {
        }

        /**
         * Ignores the value whatever its type code; the code is never checked against the value's
         * class.
         */
        public void businessData(String trackedFieldName, int type, Object value) {
        }
    }
}
