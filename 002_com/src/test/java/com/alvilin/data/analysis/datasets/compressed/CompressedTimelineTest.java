/*
 * Writes one instance's events and business data through CompressedTimelineWriter into a
 * ByteStore, then plays them back through cursors of a CompressedTimelineReader on the same store.
 * Recorder turns each played event into one string, so a whole playback compares with a single
 * list. Business data written after an event comes back with that event, as the expected "100
 * start" string shows. The tests cover playback in order, a start and end window, and filtering by
 * event type, local process and user. They also cover cancelling, and the IllegalStateException
 * once cleanup has freed the timeline.
 */
package com.alvilin.data.analysis.datasets.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvilin.analysis.EventType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.gartaro.langutil.collections.primitive.LongHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class CompressedTimelineTest {

    /** Records the events it is played as short strings, with their business data. */
    private static class Recorder extends DatasetProcessor.Stub {
        final List<String> events = new ArrayList<String>();
        /**
         * Null unless a test sets it; the same AtomicBoolean is then passed to playEventsForward
         * as its cancel flag, so add() flipping it after the first recorded event stops playback
         * there.
         */
        AtomicBoolean cancelAfterFirst;

        /**
         * The event prefix comes first, then each business datum is appended in the order
         * playBusinessData calls back, so one string holds an event and all of its data.
         */
        private void add(Timeline.EventContext context, String event) {
            final StringBuilder sb = new StringBuilder(event);
            // Each callback returns whether playing continues; the three businessData overloads
            // return true, so every string, number or date datum of the event is appended.
            context.playBusinessData(new DatasetProcessor.BusinessDataProcessor() {
                public boolean businessData(String name, String value) {
                    sb.append(" ").append(name).append("=").append(value);
                    return true;
                }

                // Numbers come back as doubles: Integer 12 is written and "amount=12.0" is
                // expected.
                public boolean businessData(String name, double value) {
                    sb.append(" ").append(name).append("=").append(value);
                    return true;
                }

                // Dates arrive as a long, shown with "@": new Date(5000) comes back as "due@5000".
                public boolean businessData(String name, long dateValue) {
                    sb.append(" ").append(name).append("@").append(dateValue);
                    return true;
                }

                // "cycle" (kind 3, a Double) is expected through this method; returning false
                // means "after", written next, never shows in the "160 sla" string.
                public boolean kpiData(String name, double value) {
                    sb.append(" kpi:").append(name).append("=").append(value);
                    return false; // stops the business data of this event
                }
            });
            // Recorded only after the business data has played, so the string is complete.
            events.add(sb.toString());
            if (cancelAfterFirst != null) {
                cancelAfterFirst.set(true);
            }
        }

        public void instanceStarted(Timeline.EventContext c, long t, String guid, long instanceId, String snapshotId) {
            add(c, t + " start " + guid + " " + instanceId + " " + snapshotId);
        }

        public void taskStarted(Timeline.EventContext c, long t, String guid, String snapshotId, long instanceId,
            String localGuid, String itemId, long serviceId, long taskId, String group, long userId, long wait, String localSnapshotId) {
            // A null group prints as "null", as in the expected "170 task" string.
            add(c, t + " task " + localGuid + " " + taskId + " user " + userId + " wait " + wait + " " + group);
        }

        public void processItemSLAThresholdTraversal(Timeline.EventContext c, long t, String guid, String snapshotId,
            long instanceId, long itemInstanceId, String localGuid, String itemId, String group, long userId, String slaGuid,
            String metricGuid, boolean violated, double value, String localSnapshotId, String rootSnapshotId) {
            add(c, t + " sla " + localGuid + " " + violated + " " + value + " " + rootSnapshotId);
        }

        public void instanceCompleted(Timeline.EventContext c, long t, String guid, long instanceId, long duration, String snapshotId) {
            add(c, t + " done " + instanceId + " " + duration);
        }
    }

    /**
     * The writer must be opened before events and closed before the reader is built on the same
     * store. Each businessData call belongs to the event written just before it.
     */
    private static CompressedTimelineReader writeTimeline(ByteStore store) {
        CompressedTimelineWriter writer = new CompressedTimelineWriter(store);
        writer.open();
        // The snapshot id is null here and is expected back as "null" in the start string.
        writer.instanceStarted(100, "bpd", 1, null);
        // The non-ASCII character checks that strings keep their characters through the store.
        writer.businessData("customer", 0, "Acme \u00e9");
        writer.businessData("amount", 1, Integer.valueOf(12));
        writer.businessData("due", 2, new Date(5000));
        writer.taskStarted(150, "bpd", "snap", 1, "sub", "item", 7, 70, "Clerks", 43, 30, "snap");
        writer.processItemSLAThresholdTraversal(160, "bpd", "snap", 1, 2, "bpd", "item", "Clerks", 42, "sla", "metric",
            true, 2.5, "snap", "root");
        writer.businessData("cycle", 3, Double.valueOf(1.5));
        // Written after "cycle", so the false from kpiData keeps it from ever being played.
        writer.businessData("after", 0, "not played");
        writer.taskStarted(170, "bpd", "snap", 1, "bpd", "item", 7, 71, null, 43, 0, "snap");
        writer.instanceCompleted(200, "bpd", 1, 100, "snap");
        writer.close();
        return new CompressedTimelineReader(store);
    }

    /** A simulation run writes its events; the optimizer plays them back in order with their business data. */
    @Test
    public void writtenEventsPlayBackInOrder() {
        // a limit of 8 bytes sends the timeline to a temporary file
        CompressedTimelineReader timeline = writeTimeline(new InMemoryLimitByteStore(8));
        // The minimum and maximum times are those of the first and last events, 100 and 200.
        assertEquals(100, timeline.getMinimumTime());
        assertEquals(200, timeline.getMaximumTime());
        Recorder all = new Recorder();
        // No start, no query and no end time play every event; the fresh AtomicBoolean is never
        // set, so nothing cancels.
        timeline.getCursor(null, null).playEventsForward(null, all, new AtomicBoolean());
        assertEquals(Arrays.asList(
            "100 start bpd 1 null customer=Acme \u00e9 amount=12.0 due@5000",
            "150 task sub 70 user 43 wait 30 Clerks",
            "160 sla bpd true 2.5 root kpi:cycle=1.5",
            "170 task bpd 71 user 43 wait 0 null",
            "200 done 1 100"), all.events);

        // from a start time up to an end time
        Recorder window = new Recorder();
        // Start 150 and end 170 play the events at 150, 160 and 170, three in all, so both bounds
        // are inclusive.
        timeline.getCursor(Long.valueOf(150), null).playEventsForward(Long.valueOf(170), window, null);
        assertEquals(3, window.events.size());
        assertEquals("170 task bpd 71 user 43 wait 0 null", window.events.get(2));
        // After cleanup the reader is freed and any further playback must throw
        // IllegalStateException.
        timeline.cleanup();
        try {
            timeline.getCursor(null, null).playEventsForward(null, new Recorder(), null);
            fail("a freed timeline cannot be played");
        } catch (IllegalStateException expected) {
        }
    }

    /** The query selects by event type, by local process and by user; events naming no user pass the user filter. */
    @Test
    public void queryFiltersEvents() {
        // A limit of 1 << 20, that is 1,048,576 bytes, against 8 in the other test.
        CompressedTimelineReader timeline = writeTimeline(new InMemoryLimitByteStore(1 << 20));
        Timeline.EventQuery query = new Timeline.EventQuery();
        // InstanceCompleted is left out, so the event at 200 is dropped.
        query.setEventTypes(EnumSet.of(EventType.TaskStarted, EventType.SLAEvaluated, EventType.InstanceStarted));
        // Only local guid "bpd" passes: the task at 150 names "sub" and is dropped.
        query.setLocalProcessGuids(new HashSet<String>(Collections.singleton("bpd")));
        LongHashSet users = new LongHashSet();
        users.add(43);
        // Only user 43 passes: the SLA event at 160 names user 42 and is dropped, leaving the
        // start at 100 and the task at 170.
        query.setUserIds(users);
        Recorder recorder = new Recorder();
        timeline.getCursor(null, query).playEventsForward(null, recorder, null);
        assertEquals(Arrays.asList("100 start", "170 task"), firstWords(recorder.events));

        // cancelling stops the playing after the current event
        Recorder cancelled = new Recorder();
        cancelled.cancelAfterFirst = new AtomicBoolean();
        // The recorder's own flag doubles as the cancel flag, so after the first event no other
        // one is played.
        timeline.getCursor(null, null).playEventsForward(null, cancelled, cancelled.cancelAfterFirst);
        assertEquals(1, cancelled.events.size());
    }

    /**
     * Keeps time and event kind only, so the filter check ignores the rest; each string needs at
     * least two words.
     */
    private static List<String> firstWords(List<String> events) {
        List<String> result = new ArrayList<String>();
        for (String event : events) {
            String[] words = event.split(" ");
            result.add(words[0] + " " + words[1]);
        }
        return result;
    }
}
