/*
 * Turns each sink callback into one record on a single deflating data stream over the store's
 * writer. The typed event methods pass their arguments, in signature order, to write. write emits
 * the ordinal byte and then encodes each value by the letter at its position; businessData emits
 * its own tagged record instead. The stream opens lazily on the first record, or through open, and
 * close finishes it and drops it. A record written after close calls open again, which asks the
 * store for a writer anew. Record writing, open and close all synchronize on the instance, so
 * records from different threads do not interleave.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.alvilin.analysis.EventType;
import com.alvilin.data.analysis.datasets.TimelineContentSink;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes the events of a timeline, deflated, into a byte store; CompressedTimelineReader reads
 * them back. Each event is a record: the ordinal of its type and its fields, laid out as
 * SIGNATURES gives them (J a long, S a string, Z a boolean, D a double). Each value of business
 * data is a record of its own, tagged BUSINESS_DATA, that belongs to the event before it.
 */
public class CompressedTimelineWriter implements TimelineContentSink {

    /**
     * Shares the leading byte of a record with the event ordinals, so no EventType may have
     * ordinal 100 or the two kinds of record could not be told apart.
     */
    static final int BUSINESS_DATA = 100;

    /** The field layout of each event type, by ordinal; every layout starts with the time. */
    static final String[] SIGNATURES = new String[EventType.values().length];
    /** The index of the field that names the process the event happens in, by ordinal. */
    static final int[] PROCESS_FIELD = new int[EventType.values().length];
    /** The index of the field that names the user of the event, by ordinal; -1 when it names none. */
    static final int[] USER_FIELD = new int[EventType.values().length];

    static {
        // Example: "JSJS" is timestamp (J), processGuid (S), instanceId (J), snapshotId (S),
        // matching the argument order of instanceStarted; process field 1 is processGuid.
        layout(EventType.InstanceStarted, "JSJS", 1);
        layout(EventType.InstanceCompleted, "JSJJS", 1);
        layout(EventType.InstanceFailed, "JSJJSSS", 1);
        layout(EventType.ProcessItemStarted, "JSSJJSSS", 5);
        layout(EventType.ProcessItemCompleted, "JSSJJSSJS", 5);
        layout(EventType.TaskCreated, "JSSJSSJJSS", 4);
        // Field 4 is localProcessGuid and field 9 is userId, the J after assignedGroup at 8.
        layout(EventType.TaskStarted, "JSSJSSJJSJJS", 4, 9);
        layout(EventType.TaskCompleted, "JSSJSSJJSJJJS", 4, 9);
        layout(EventType.FlowTraversed, "JSSJSSS", 4);
        // Fifteen letters for fifteen arguments: field 5 is localProcessGuid and field 8 is
        // userId; violated is the Z at 11 and value the D at 12.
        layout(EventType.SLAEvaluated, "JSSJJSSSJSSZDSS", 5, 8);
    }

    /**
     * For types that name no user; their USER_FIELD entry becomes -1.
     */
    private static void layout(EventType type, String signature, int processField) {
        layout(type, signature, processField, -1);
    }

    /**
     * Each type passed to write must be laid out here first; a type left out keeps a null
     * signature and 0 in both index arrays.
     */
    private static void layout(EventType type, String signature, int processField, int userField) {
        SIGNATURES[type.ordinal()] = signature;
        PROCESS_FIELD[type.ordinal()] = processField;
        USER_FIELD[type.ordinal()] = userField;
    }

    private final ByteStore store;
    /**
     * Null while closed; open sets it and close clears it, and it is the writer's only mutable
     * state.
     */
    private DataOutputStream out;

    public CompressedTimelineWriter(ByteStore store) {
        this.store = store;
    }

    public synchronized void open() {
        // Does nothing when already open, so write and businessData can call it before every
        // record.
        if (out == null) {
            try {
                // Buffering sits under the deflater, so compressed chunks reach the store in
                // blocks; DataOutputStream on top gives big-endian, fixed-width longs, doubles and
                // lengths.
                out = new DataOutputStream(new DeflaterOutputStream(new BufferedOutputStream(store.getWriter())));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write the timeline", e);
            }
        }
    }

    /** Finishes the deflated data; the store then holds the whole timeline. */
    public synchronized void close() {
        if (out != null) {
            try {
                // Closing the chain makes the deflater write its final block and closes the
                // store's writer; before this, the store holds incomplete deflated data.
                out.close();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write the timeline", e);
            }
            // Cleared only after a successful close; if close throws, out still refers to the
            // failed stream.
            out = null;
        }
    }

    /**
     * Values must match the signature: position i is cast by the letter at i, so a Long where the
     * letter is S throws ClassCastException, and more values than letters throw from charAt.
     */
    private synchronized void write(EventType type, Object... values) {
        open();
        try {
            // Written as one byte, so only the low 8 bits of the ordinal are kept.
            out.writeByte(type.ordinal());
            String signature = SIGNATURES[type.ordinal()];
            for (int i = 0; i < values.length; i++) {
                switch (signature.charAt(i)) {
                    case 'J':
                        out.writeLong(((Long) values[i]).longValue());
                        break;
                    case 'D':
                        out.writeDouble(((Double) values[i]).doubleValue());
                        break;
                    case 'Z':
                        out.writeBoolean(((Boolean) values[i]).booleanValue());
                        break;
                    // 'S', and any letter other than J, D and Z, is written as a string.
                    default:
                        writeString(out, (String) values[i]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the timeline", e);
        }
    }

    /**
     * A string is an int length followed by its UTF-8 bytes, and null is written as length -1.
     * Example: "ab" becomes 00 00 00 02 61 62.
     */
    static void writeString(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            out.writeInt(-1);
        } else {
            byte[] bytes = s.getBytes("UTF-8");
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    /**
     * The long arguments autobox to Long, which is what the 'J' case casts to.
     */
    public void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId) {
        write(EventType.InstanceStarted, timestamp, processGuid, instanceId, snapshotId);
    }

    public void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId) {
        write(EventType.InstanceCompleted, timestamp, processGuid, instanceId, duration, snapshotId);
    }

    public void instanceFailed(long timestamp, String processGuid, long instanceId, long duration, String error,
        String stacktrace, String snapshotId) {
        write(EventType.InstanceFailed, timestamp, processGuid, instanceId, duration, error, stacktrace, snapshotId);
    }

    public void processItemStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId) {
        write(EventType.ProcessItemStarted, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId,
            localProcessGuid, processItemId, localProcessSnapshotId);
    }

    public void processItemCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId) {
        write(EventType.ProcessItemCompleted, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId,
            localProcessGuid, processItemId, duration, localProcessSnapshotId);
    }

    public void processItemSLAThresholdTraversal(long timestamp, String processGuid, String processSnapshotId,
        long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup,
        long userId, String slaGuid, String metricGuid, boolean violated, double value, String localProcessSnapshotId,
        String rootSnapshotId) {
        // Writes an SLAEvaluated record; violated boxes to Boolean and value to Double for the Z
        // and D letters.
        write(EventType.SLAEvaluated, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId,
            localProcessGuid, processItemId, assignedGroup, userId, slaGuid, metricGuid, violated, value,
            localProcessSnapshotId, rootSnapshotId);
    }

    public void taskCreated(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
        String localProcessSnapshotId) {
        write(EventType.TaskCreated, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId,
            serviceId, taskId, assignedGroup, localProcessSnapshotId);
    }

    public void taskStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId,
        long waitDuration, String localProcessSnapshotId) {
        write(EventType.TaskStarted, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId,
            serviceId, taskId, assignedGroup, userId, waitDuration, localProcessSnapshotId);
    }

    public void taskCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId,
        long execDuration, long totalDuration, String localProcessSnapshotId) {
        write(EventType.TaskCompleted, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid,
            processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
    }

    public void flowTraversed(long timestamp, String processGuid, String processSnapshotId, long instanceId,
        String localProcessGuid, String flowId, String localProcessSnapshotId) {
        write(EventType.FlowTraversed, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, flowId,
            localProcessSnapshotId);
    }

    /** Strings are written as such, dates as milliseconds, everything else as a number. */
    public synchronized void businessData(String trackedFieldName, int type, Object value) {
        // Opens like write does, so a business data record can come first, though it is meant to
        // follow its event.
        open();
        try {
            out.writeByte(BUSINESS_DATA);
            writeString(out, trackedFieldName);
            // Kind byte 2 is a date as epoch milliseconds, 3 or 1 a number as a double, and 0 a
            // string; a null value takes kind 0 with length -1.
            if (value instanceof Date) {
                out.writeByte(2);
                out.writeLong(((Date) value).getTime());
            } else if (value instanceof Number) {
                // Kind 3 only when the caller's type is 3. Example: an Integer 7 with type 5 is
                // written as kind 1 and 7.0.
                out.writeByte(type == 3 ? 3 : 1);
                // Doubles hold integers exactly only up to 2^53, so larger Long values are
                // rounded.
                out.writeDouble(((Number) value).doubleValue());
            } else {
                out.writeByte(0);
                writeString(out, value == null ? null : value.toString());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the timeline", e);
        }
    }
}
