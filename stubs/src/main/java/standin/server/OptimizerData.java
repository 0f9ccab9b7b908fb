// Stand-in for the analysis server's optimizer data servlet and the performance server's data generator: the tracked timeline of historical scenarios, over the stand-in server's store.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineWriter;
import com.alvilin.data.analysis.datasets.compressed.InMemoryLimitByteStore;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.GPerfSimSettings;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurationException;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.DefaultInstanceFactory;
import com.alvilin.simulation.bpd.factory.SimulationScenarioSimulationConfigurer;

/**
 * The answer of PATH/optimizerdata/default to the form parameter "xml" (an element "xml" with the
 * timeline query parameters under "params" and the filters under "filters"): "ODAT", then packets
 * of a channel byte, a two-byte length and a payload: channel 1 the timeline, written by
 * CompressedTimelineWriter, in parts; channel 2 an error text; channel 0 (no length) a clean end.
 * The timeline holds the events the store tracked (the historical data generated for the performance
 * server, see generate) in the query's time range and in instances of its processes (all when it
 * names none), in time order; the stand-in's process engine tracks none.
 */
final class OptimizerData {

    /** The largest payload of a packet; the reader takes lengths below 16384. */
    private static final int PACKET = 16383;
    /** The system property of the store that keeps the tracked timeline: its compressed bytes, in Base64. */
    private static final String TRACKED = "optimizerData/timeline";
    /** The prefix of the system properties that keep the GUID of each tracked process, by its BPD's id. */
    private static final String PROCESS = "optimizerData/process/";

    private OptimizerData() {
    }

    /** The whole answer to the query. */
    static byte[] answer(Store store, String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("ODAT");
        TimelineQueryParameters params;
        try {
            params = xml == null ? null : (TimelineQueryParameters) XmlSerializable.Helper.getChildElement(
                new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement(), "params");
        } catch (Exception e) {
            params = null;
        }
        if (params == null) {
            packet(out, 2, "No query parameters in the request".getBytes("UTF-8"), 0, -1);
            return bytes.toByteArray();
        }
        AbsoluteTimeRange range = (AbsoluteTimeRange) params.getTimeRange();
        Set<String> processes = null;
        List<byte[]> tracked = new ArrayList<byte[]>();
        synchronized (store.systemProperties()) {
            if (params.getProcessFilters() != null && !params.getProcessFilters().isEmpty()) {
                processes = new HashSet<String>();
                for (HistoricalProcessFilter filter : params.getProcessFilters()) {
                    processes.add(store.systemProperties().get(PROCESS + ID.toExternalString(filter.getBpdId())));
                }
            }
            if (store.systemProperties().get(TRACKED) != null) {
                tracked.add(Base64.getDecoder().decode(store.systemProperties().get(TRACKED)));
            }
        }
        byte[] timeline = select(tracked, range == null || range.getStart() == null ? null : range.getStart().getTime(),
            range == null || range.getEnd() == null ? null : range.getEnd().getTime(), processes);
        for (int at = 0; at < timeline.length; at += PACKET) {
            packet(out, 1, timeline, at, Math.min(PACKET, timeline.length - at));
        }
        out.writeByte(0);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Generates historical data for the absent performance server: runs the scenario with the program's
     * simulation, as the optimizer's Calculate does, into a compressed timeline, its instances and tasks
     * numbered from the settings' first ids. Sent to the performance server, the run joins the
     * tracked timeline of the store, with the GUIDs of its processes, and the answer is null; else
     * the answer is the generated instances with their tasks as gzip-compressed XML. The settings'
     * setup (the template's per-activity entries) belongs to the performance server's generator and
     * is not read.
     */
    static byte[] generate(Store kept, SimulationScenarioContext scenario, GPerfSimSettings settings) throws AlraNoException, IOException {
        final Map<String, String> names = new HashMap<String, String>();
        final Map<String, String> processes = new HashMap<String, String>();
        InMemoryLimitByteStore store = new InMemoryLimitByteStore(Integer.MAX_VALUE);
        CompressedTimelineWriter sink = new CompressedTimelineWriter(store);
        try {
            Simulation simulation = new BPDSimulationFactory(new DefaultInstanceFactory(), new Random()) {
                public BPDBusinessProcessDiagram getDiagram(Simulation s, VersioningContext root, Reference<POType.BPD> ref)
                        throws BPDSimulationConfigurationException {
                    BPDBusinessProcessDiagram diagram = super.getDiagram(s, root, ref);
                    processes.put(PROCESS + ID.toExternalString(diagram.getId()), ((BPDBusinessProcessDiagramImpl) diagram).getGuid());
                    for (BPDFlowObject flowObject : diagram.getAllFlowObjects()) {
                        names.put(flowObject.getBpmnId().getObjectId(), flowObject.getName());
                    }
                    return diagram;
                }
            }.get(sink, new SimulationScenarioSimulationConfigurer(scenario, null));
            simulation.setNextId("INSTANCE_ID", settings.getStartInstanceId());
            simulation.setNextId("TASK_ID", settings.getStartTaskId());
            simulation.run();
            if (!simulation.getErrors().isEmpty()) {
                throw new AlraNoException(String.valueOf(simulation.getErrors().get(0)));
            }
        } catch (BPDSimulationConfigurationException e) {
            throw new AlraNoException(e.getMessage(), e);
        } finally {
            sink.close();
        }
        if (settings.isTransferToPerformanceServer()) {
            synchronized (kept.systemProperties()) {
                List<byte[]> timelines = new ArrayList<byte[]>();
                timelines.add(store.getInputStream().readAllBytes());
                if (kept.systemProperties().get(TRACKED) != null) {
                    timelines.add(Base64.getDecoder().decode(kept.systemProperties().get(TRACKED)));
                }
                kept.systemProperties().put(TRACKED, Base64.getEncoder().encodeToString(select(timelines, null, null, null)));
                kept.systemProperties().putAll(processes);
            }
            kept.changed();
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        new XMLOutputter(Format.getPrettyFormat()).output(instances(new CompressedTimelineReader(store), names), out);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * The instances of the timeline, each with its id, process, snapshot and the times it started and
     * completed (or failed), holding its tasks with their ids, activities (by name and id), groups and the
     * times they were created, started and completed; times in milliseconds.
     */
    private static Element instances(Timeline timeline, final Map<String, String> names) {
        final Element root = new Element("historicalData");
        final Map<Long, Element> instances = new HashMap<Long, Element>();
        final Map<Long, Element> tasks = new LinkedHashMap<Long, Element>();
        timeline.getCursor(null, null).playEventsForward(null, new DatasetProcessor.Stub() {
            public void instanceStarted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId, String snapshotId) {
                Element instance = new Element("instance").setAttribute("id", String.valueOf(instanceId))
                    .setAttribute("processGuid", processGuid).setAttribute("snapshotId", String.valueOf(snapshotId))
                    .setAttribute("started", String.valueOf(timestamp));
                instances.put(instanceId, instance);
                root.addContent(instance);
            }

            public void instanceCompleted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId, long duration,
                    String snapshotId) {
                instances.get(instanceId).setAttribute("completed", String.valueOf(timestamp));
            }

            public void instanceFailed(Timeline.EventContext context, long timestamp, String processGuid, long instanceId, long duration,
                    String error, String stacktrace, String snapshotId) {
                instances.get(instanceId).setAttribute("failed", String.valueOf(timestamp)).setAttribute("error", String.valueOf(error));
            }

            public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
                    long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
                    String localProcessSnapshotId) {
                Element task = new Element("task").setAttribute("id", String.valueOf(taskId))
                    .setAttribute("activity", String.valueOf(names.get(processItemId))).setAttribute("activityId", processItemId)
                    .setAttribute("assignedGroup", String.valueOf(assignedGroup)).setAttribute("created", String.valueOf(timestamp));
                tasks.put(taskId, task);
                instances.get(instanceId).addContent(task);
            }

            public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
                    long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
                    long userId, long waitDuration, String localProcessSnapshotId) {
                tasks.get(taskId).setAttribute("started", String.valueOf(timestamp));
            }

            public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
                    long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
                    long userId, long execDuration, long totalDuration, String localProcessSnapshotId) {
                tasks.get(taskId).setAttribute("completed", String.valueOf(timestamp));
            }
        }, null);
        return root;
    }

    private static void packet(DataOutputStream out, int channel, byte[] data, int offset, int length) throws IOException {
        if (length < 0) {
            length = data.length;
        }
        out.writeByte(channel);
        out.writeShort(length);
        out.write(data, offset, length);
    }

    /**
     * One timeline of the events of the timelines from start to end (null: unbounded) in instances of the processes
     * (their GUIDs; null: all), in time order, each with its business data.
     */
    private static byte[] select(List<byte[]> timelines, Long start, Long end, Set<String> processes) throws IOException {
        List<Event> events = new ArrayList<Event>();
        for (byte[] timeline : timelines) {
            InMemoryLimitByteStore read = new InMemoryLimitByteStore(Integer.MAX_VALUE);
            read.getWriter().write(timeline);
            new CompressedTimelineReader(read).getCursor(start, null).playEventsForward(end, new Collector(events, processes), null);
        }
        events.sort(Comparator.comparingLong(event -> event.time));
        InMemoryLimitByteStore written = new InMemoryLimitByteStore(Integer.MAX_VALUE);
        CompressedTimelineWriter writer = new CompressedTimelineWriter(written);
        writer.open();
        for (Event event : events) {
            event.writeTo(writer);
        }
        writer.close();
        return written.getInputStream().readAllBytes();
    }

    /** An event of a timeline, to be written to another. */
    private static final class Event {
        final long time;
        final Consumer<TimelineContentSink> event;
        final Timeline.EventContext context;

        Event(long time, Consumer<TimelineContentSink> event, Timeline.EventContext context) {
            this.time = time;
            this.event = event;
            this.context = context;
        }

        /** Writes the event, then its business data. */
        void writeTo(final TimelineContentSink sink) {
            event.accept(sink);
            context.playBusinessData(new DatasetProcessor.BusinessDataProcessor() {
                public boolean businessData(String name, String value) {
                    sink.businessData(name, 0, value);
                    return true;
                }

                public boolean businessData(String name, double value) {
                    sink.businessData(name, 1, value);
                    return true;
                }

                public boolean businessData(String name, long dateValue) {
                    sink.businessData(name, 2, new Date(dateValue));
                    return true;
                }

                public boolean kpiData(String name, double value) {
                    sink.businessData(name, 3, value);
                    return true;
                }
            });
        }
    }

    /** Collects the events played to it in instances of the processes (their GUIDs; null: all). */
    private static final class Collector implements DatasetProcessor {
        private final List<Event> events;
        private final Set<String> processes;

        Collector(List<Event> events, Set<String> processes) {
            this.events = events;
            this.processes = processes;
        }

        private void add(long time, String processGuid, Timeline.EventContext context, Consumer<TimelineContentSink> event) {
            if (processes == null || processes.contains(processGuid)) {
                events.add(new Event(time, event, context));
            }
        }

        public void instanceStarted(Timeline.EventContext c, long t, String p, long i, String s) {
            add(t, p, c, sink -> sink.instanceStarted(t, p, i, s));
        }

        public void instanceCompleted(Timeline.EventContext c, long t, String p, long i, long d, String s) {
            add(t, p, c, sink -> sink.instanceCompleted(t, p, i, d, s));
        }

        public void instanceFailed(Timeline.EventContext c, long t, String p, long i, long d, String error, String stacktrace, String s) {
            add(t, p, c, sink -> sink.instanceFailed(t, p, i, d, error, stacktrace, s));
        }

        public void processItemStarted(Timeline.EventContext c, long t, String p, String ps, long i, long item, String lp, String pi,
                String lps) {
            add(t, p, c, sink -> sink.processItemStarted(t, p, ps, i, item, lp, pi, lps));
        }

        public void processItemCompleted(Timeline.EventContext c, long t, String p, String ps, long i, long item, String lp, String pi,
                long d, String lps) {
            add(t, p, c, sink -> sink.processItemCompleted(t, p, ps, i, item, lp, pi, d, lps));
        }

        public void processItemSLAThresholdTraversal(Timeline.EventContext c, long t, String p, String ps, long i, long item,
                String lp, String pi, String group, long user, String sla, String metric, boolean violated, double value, String lps,
                String rs) {
            add(t, p, c, sink -> sink.processItemSLAThresholdTraversal(t, p, ps, i, item, lp, pi, group, user, sla, metric, violated,
                value, lps, rs));
        }

        public void taskCreated(Timeline.EventContext c, long t, String p, String ps, long i, String lp, String pi, long service,
                long task, String group, String lps) {
            add(t, p, c, sink -> sink.taskCreated(t, p, ps, i, lp, pi, service, task, group, lps));
        }

        public void taskStarted(Timeline.EventContext c, long t, String p, String ps, long i, String lp, String pi, long service,
                long task, String group, long user, long wait, String lps) {
            add(t, p, c, sink -> sink.taskStarted(t, p, ps, i, lp, pi, service, task, group, user, wait, lps));
        }

        public void taskCompleted(Timeline.EventContext c, long t, String p, String ps, long i, String lp, String pi, long service,
                long task, String group, long user, long exec, long total, String lps) {
            add(t, p, c, sink -> sink.taskCompleted(t, p, ps, i, lp, pi, service, task, group, user, exec, total, lps));
        }

        public void flowTraversed(Timeline.EventContext c, long t, String p, String ps, long i, String lp, String flow, String lps) {
            add(t, p, c, sink -> sink.flowTraversed(t, p, ps, i, lp, flow, lps));
        }
    }
}
