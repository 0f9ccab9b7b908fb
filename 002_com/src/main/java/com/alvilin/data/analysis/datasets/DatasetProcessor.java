/*
 * Declares the callbacks a timeline cursor makes, one method per event type, each taking the event
 * context followed by the event's own fields. CompressedTimelineReader calls them in the order the
 * records were stored. A processor gets an event's business data only on demand: it hands a
 * BusinessDataProcessor to the context, which calls it once per value until a call returns false.
 * Stub ignores every event, so a subclass overrides only the events it needs, and
 * BusinessDataProcessor.Stub accepts every value.
 */
package com.alvilin.data.analysis.datasets;

/**
 * Receives the events of a timeline as a cursor plays them. Each event comes with its context,
 * through which the business data recorded with the event can be played.
 */
public interface DatasetProcessor {

    /**
     * The context holds only the business data recorded right after this event, which may be none.
     */
    void instanceStarted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId, String snapshotId);

    /**
     * Arguments arrive in the order the record's fields are stored, with the timestamp always
     * first after the context.
     */
    void instanceCompleted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId, long duration,
        String snapshotId);

    /**
     * error and stacktrace are read as strings and are null when their stored length is negative.
     */
    void instanceFailed(Timeline.EventContext context, long timestamp, String processGuid, long instanceId, long duration,
        String error, String stacktrace, String snapshotId);

    /**
     * processGuid and localProcessGuid are separate arguments; for each event type, the writer's
     * PROCESS_FIELD table decides which one a query's process set is tested against.
     */
    void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
        long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId);

    void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
        long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration,
        String localProcessSnapshotId);

    /**
     * Called for SLAEvaluated records; violated and value are the only boolean and double fields
     * among the events passed on.
     */
    void processItemSLAThresholdTraversal(Timeline.EventContext context, long timestamp, String processGuid,
        String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId,
        String assignedGroup, long userId, String slaGuid, String metricGuid, boolean violated, double value,
        String localProcessSnapshotId, String rootSnapshotId);

    void taskCreated(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
        long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
        String localProcessSnapshotId);

    /**
     * A query's user set can select on userId here and in taskCompleted when the writer's
     * USER_FIELD table points at it; events with no user field are not filtered by user.
     */
    void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
        long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
        long userId, long waitDuration, String localProcessSnapshotId);

    void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
        long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
        long userId, long execDuration, long totalDuration, String localProcessSnapshotId);

    void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
        long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId);

    /**
     * A processor that ignores every event; subclasses override the events they need.
     */
    public static class Stub implements DatasetProcessor {
        /**
         * Every method is empty, so a subclass that overrides only some events drops the rest
         * without notice.
         */
        public void instanceStarted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId,
            String snapshotId) {
        }

        public void instanceCompleted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId,
            long duration, String snapshotId) {
        }

        public void instanceFailed(Timeline.EventContext context, long timestamp, String processGuid, long instanceId,
            long duration, String error, String stacktrace, String snapshotId) {
        }

        public void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId,
            String localProcessSnapshotId) {
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId,
            long duration, String localProcessSnapshotId) {
        }

        public void processItemSLAThresholdTraversal(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId,
            String assignedGroup, long userId, String slaGuid, String metricGuid, boolean violated, double value,
            String localProcessSnapshotId, String rootSnapshotId) {
        }

        public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
            long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
            String localProcessSnapshotId) {
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
            long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
            long userId, long waitDuration, String localProcessSnapshotId) {
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId,
            long taskId, String assignedGroup, long userId, long execDuration, long totalDuration,
            String localProcessSnapshotId) {
        }

        public void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId) {
        }
    }

    /**
     * Receives the business data of an event. Each method returns false to stop the playing.
     */
    public interface BusinessDataProcessor {

        /**
         * Receives string values, which are stored with type code 0.
         */
        boolean businessData(String trackedFieldName, String value);

        /**
         * Receives numbers with type code 1 and with any code the reader does not know. A long
         * argument selects the date overload instead, so numbers must be passed as double.
         */
        boolean businessData(String trackedFieldName, double value);

        /** A date, as milliseconds. */
        boolean businessData(String trackedFieldName, long dateValue);

        /** The value of a KPI (a measure). */
        boolean kpiData(String trackedFieldName, double value);

        /**
         * A processor that takes every value and does nothing with it.
         */
        public static class Stub implements BusinessDataProcessor {
            /**
             * Returning true lets the context go on to the next value, so this stub walks through
             * all of an event's data.
             */
            public boolean businessData(String trackedFieldName, String value) {
                return true;
            }

            public boolean businessData(String trackedFieldName, double value) {
                return true;
            }

            public boolean businessData(String trackedFieldName, long dateValue) {
                return true;
            }

            public boolean kpiData(String trackedFieldName, double value) {
                return true;
            }
        }
    }
}
