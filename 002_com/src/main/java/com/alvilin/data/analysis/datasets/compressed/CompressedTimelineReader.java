/*
 * Plays a timeline stored as a compressed stream of records read through InflaterInputStream. Each
 * record starts with a code byte: CompressedTimelineWriter.BUSINESS_DATA marks a tracked value,
 * and any other code is an EventType ordinal whose field types come from the writer's SIGNATURES
 * table. Every read, whether a cursor's play or the scan for the first and last times, opens the
 * store's stream anew and attaches the business data that follows an event to that event. It then
 * filters by start time and query and hands the fields to a handler; cursors turn them into
 * DatasetProcessor calls through dispatch.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.alvilin.analysis.EventType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.ScenarioContext;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.InflaterInputStream;

/**
 * A timeline read from a byte store that CompressedTimelineWriter (or the server, in the same
 * form) filled. Each cursor reads the store anew from its start.
 */
public class CompressedTimelineReader implements Timeline {

    private final ByteStore store;
    private ScenarioContext generatingScenario;
    private long minimumTime;
    private long maximumTime;
    /**
     * Set once scan has made its pass; with no events, both times keep their default of 0.
     */
    private boolean scanned;

    public CompressedTimelineReader(ByteStore store) {
        this.store = store;
    }

    public void setGeneratingScenario(ScenarioContext generatingScenario) {
        this.generatingScenario = generatingScenario;
    }

    public ScenarioContext getGeneratingScenarioContext() {
        return generatingScenario;
    }

    public long getMinimumTime() {
        scan();
        return minimumTime;
    }

    public long getMaximumTime() {
        scan();
        return maximumTime;
    }

    /** Finds the times of the first and the last event. */
    private synchronized void scan() {
        if (scanned) {
            return;
        }
        // A one-element array because the anonymous handler cannot assign a local. The flag lets
        // the first event set both times; otherwise the default 0 would win, e.g. times 5, 3, 9
        // would give 0 and 9 instead of 3 and 9.
        final boolean[] first = { true };
        // No cancel flag, no start time and an empty query, which matches every event, so the pass
        // sees all records.
        new CursorImpl(null, new EventQuery()).read(null, new RecordHandler() {
            public boolean handle(EventType type, Object[] values, List<Object[]> businessData) {
                long time = ((Long) values[0]).longValue();
                if (first[0] || time < minimumTime) {
                    minimumTime = time;
                }
                if (first[0] || time > maximumTime) {
                    maximumTime = time;
                }
                first[0] = false;
                return true;
            }
        });
        scanned = true;
    }

    public Cursor getCursor(Long startTime, EventQuery query) {
        return new CursorImpl(startTime, query == null ? new EventQuery() : query);
    }

    public void cleanup() {
        store.free();
    }

    private interface RecordHandler {
        boolean handle(EventType type, Object[] values, List<Object[]> businessData);
    }

    private class CursorImpl implements Cursor {
        private final Long startTime;
        private final EventQuery query;

        CursorImpl(Long startTime, EventQuery query) {
            this.startTime = startTime;
            this.query = query;
        }

        public void playEventsForward(final Long endTime, final DatasetProcessor processor, final AtomicBoolean cancelled) {
            read(cancelled, new RecordHandler() {
                public boolean handle(EventType type, Object[] values, List<Object[]> businessData) {
                    long time = ((Long) values[0]).longValue();
                    // The first selected event past endTime ends the whole read, relying on time
                    // order. An event exactly at endTime is still played, and events the query
                    // rejects never stop the read.
                    if (endTime != null && time > endTime.longValue()) {
                        return false;
                    }
                    dispatch(processor, type, values, new Context(businessData));
                    return true;
                }
            });
        }

        /** Reads the records in order and hands the selected events on, until the handler stops. */
        void read(AtomicBoolean cancelled, RecordHandler handler) {
            try {
                InputStream raw = store.getInputStream();
                // Order matters: the pushback stream sits above the inflater so a looked-ahead
                // code byte can be returned, and the DataInputStream wraps the pushback so field
                // reads see that byte again.
                PushbackInputStream pushback = new PushbackInputStream(new InflaterInputStream(new BufferedInputStream(raw)));
                DataInputStream in = new DataInputStream(pushback);
                try {
                    int code;
                    while ((code = pushback.read()) != -1) {
                        // Checked once per record, before the record is read, so a cancel takes
                        // effect at the next record.
                        if (cancelled != null && cancelled.get()) {
                            return;
                        }
                        // Reached only by business data before the first event, since later
                        // business data is taken by the lookahead; it is read to keep the stream
                        // aligned and then dropped.
                        if (code == CompressedTimelineWriter.BUSINESS_DATA) {
                            readBusinessData(in);
                            continue;
                        }
                        // The code is both the EventType ordinal and the index into SIGNATURES,
                        // PROCESS_FIELD and USER_FIELD, so those tables must follow the enum's
                        // order.
                        EventType type = EventType.values()[code];
                        Object[] values = readValues(in, CompressedTimelineWriter.SIGNATURES[code]);
                        List<Object[]> businessData = new ArrayList<Object[]>();
                        int next;
                        // Collects every business data record right after the event; the first
                        // other byte is the next record's code.
                        while ((next = pushback.read()) == CompressedTimelineWriter.BUSINESS_DATA) {
                            businessData.add(readBusinessData(in));
                        }
                        // End of stream is not pushed back, so the outer loop ends on its next
                        // read.
                        if (next != -1) {
                            pushback.unread(next);
                        }
                        long time = ((Long) values[0]).longValue();
                        // Business data was read even for events dropped here, which keeps the
                        // stream in step. startTime is inclusive. A negative USER_FIELD means the
                        // type has no user, so null is passed and the user set does not filter the
                        // event; a false from the handler ends the read.
                        if ((startTime == null || time >= startTime.longValue())
                                && query.matches(type, (String) values[CompressedTimelineWriter.PROCESS_FIELD[code]],
                                        CompressedTimelineWriter.USER_FIELD[code] < 0 ? null : (Long) values[CompressedTimelineWriter.USER_FIELD[code]])
                                && !handler.handle(type, values, businessData)) {
                            return;
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // Wrapped in an unchecked exception because Cursor.playEventsForward and the time
                // getters declare no IOException.
                throw new IllegalStateException("Cannot read the timeline", e);
            }
        }
    }

    private static Object[] readValues(DataInputStream in, String signature) throws IOException {
        // One value per signature character, in order: J a long, D a double, Z a boolean, and any
        // other character a string.
        Object[] values = new Object[signature.length()];
        for (int i = 0; i < values.length; i++) {
            switch (signature.charAt(i)) {
                case 'J':
                    values[i] = Long.valueOf(in.readLong());
                    break;
                case 'D':
                    values[i] = Double.valueOf(in.readDouble());
                    break;
                case 'Z':
                    values[i] = Boolean.valueOf(in.readBoolean());
                    break;
                default:
                    values[i] = readString(in);
            }
        }
        return values;
    }

    /** A value of business data: its name, its type (0 string, 1 number, 2 date, 3 KPI) and value. */
    private static Object[] readBusinessData(DataInputStream in) throws IOException {
        String name = readString(in);
        // readByte is signed; type 0 gives a string, 2 a long date, and every other code, 1 and 3
        // included, a double.
        int type = in.readByte();
        Object value;
        if (type == 0) {
            value = readString(in);
        } else if (type == 2) {
            value = Long.valueOf(in.readLong());
        } else {
            value = Double.valueOf(in.readDouble());
        }
        return new Object[] { name, Integer.valueOf(type), value };
    }

    private static String readString(DataInputStream in) throws IOException {
        // A negative length stands for null; otherwise that many bytes follow, decoded as UTF-8.
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    /**
     * Keeps its own list, so the business data can be played any number of times, even after the
     * cursor has moved on.
     */
    private static class Context implements EventContext {
        private final List<Object[]> businessData;

        Context(List<Object[]> businessData) {
            this.businessData = businessData;
        }

        public void playBusinessData(DatasetProcessor.BusinessDataProcessor processor) {
            for (Object[] data : businessData) {
                String name = (String) data[0];
                int type = ((Integer) data[1]).intValue();
                boolean more;
                // Types map as in readBusinessData: 0 string, 2 long date, 3 KPI, and anything
                // else a number; the long passed for dates selects the date overload.
                if (type == 0) {
                    more = processor.businessData(name, (String) data[2]);
                } else if (type == 2) {
                    more = processor.businessData(name, ((Long) data[2]).longValue());
                } else if (type == 3) {
                    more = processor.kpiData(name, ((Double) data[2]).doubleValue());
                } else {
                    more = processor.businessData(name, ((Double) data[2]).doubleValue());
                }
                // A false ends only this event's data; the cursor goes on with the next event.
                if (!more) {
                    return;
                }
            }
        }
    }

    private static long l(Object value) {
        return ((Long) value).longValue();
    }

    private static String s(Object value) {
        return (String) value;
    }

    /**
     * Field indexes follow each signature's order, which matches the processor's parameters after
     * the context, e.g. for TaskStarted v[9] is userId and v[10] waitDuration. Event types with no
     * case here are read but not passed on.
     */
    private static void dispatch(DatasetProcessor p, EventType type, Object[] v, EventContext c) {
        switch (type) {
            case InstanceStarted:
                p.instanceStarted(c, l(v[0]), s(v[1]), l(v[2]), s(v[3]));
                break;
            case InstanceCompleted:
                p.instanceCompleted(c, l(v[0]), s(v[1]), l(v[2]), l(v[3]), s(v[4]));
                break;
            case InstanceFailed:
                p.instanceFailed(c, l(v[0]), s(v[1]), l(v[2]), l(v[3]), s(v[4]), s(v[5]), s(v[6]));
                break;
            case ProcessItemStarted:
                p.processItemStarted(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), l(v[4]), s(v[5]), s(v[6]), s(v[7]));
                break;
            case ProcessItemCompleted:
                p.processItemCompleted(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), l(v[4]), s(v[5]), s(v[6]), l(v[7]), s(v[8]));
                break;
            case TaskCreated:
                p.taskCreated(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), s(v[4]), s(v[5]), l(v[6]), l(v[7]), s(v[8]), s(v[9]));
                break;
            case TaskStarted:
                p.taskStarted(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), s(v[4]), s(v[5]), l(v[6]), l(v[7]), s(v[8]), l(v[9]),
                    l(v[10]), s(v[11]));
                break;
            case TaskCompleted:
                p.taskCompleted(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), s(v[4]), s(v[5]), l(v[6]), l(v[7]), s(v[8]), l(v[9]),
                    l(v[10]), l(v[11]), s(v[12]));
                break;
            case FlowTraversed:
                p.flowTraversed(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), s(v[4]), s(v[5]), s(v[6]));
                break;
            case SLAEvaluated:
                // v[11] and v[12] are cast to Boolean and Double, so the SLAEvaluated signature
                // must hold Z and D in those places.
                p.processItemSLAThresholdTraversal(c, l(v[0]), s(v[1]), s(v[2]), l(v[3]), l(v[4]), s(v[5]), s(v[6]), s(v[7]),
                    l(v[8]), s(v[9]), s(v[10]), ((Boolean) v[11]).booleanValue(), ((Double) v[12]).doubleValue(), s(v[13]),
                    s(v[14]));
                break;
        }
    }
}
