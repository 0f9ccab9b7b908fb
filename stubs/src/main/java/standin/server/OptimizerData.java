// Stand-in for the analysis server's optimizer data servlet and the performance server's data generator: the tracked timeline of historical scenarios, over the stand-in server's store.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.compressed.ByteStore;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineWriter;
import com.alvilin.data.analysis.datasets.compressed.InMemoryLimitByteStore;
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
 * The timeline holds the events the store tracked for the query; the stand-in runs no process
 * engine, so it tracks none, and the timeline is an empty one.
 */
final class OptimizerData {

    /** The largest payload of a packet; the reader takes lengths below 16384. */
    private static final int PACKET = 16383;

    private OptimizerData() {
    }

    /** The whole answer to the query. */
    static byte[] answer(String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("ODAT");
        Element query;
        try {
            query = xml == null ? null : new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement();
        } catch (Exception e) {
            query = null;
        }
        if (query == null || query.getChild("params") == null) {
            packet(out, 2, "No query parameters in the request".getBytes("UTF-8"), 0, -1);
            return bytes.toByteArray();
        }
        byte[] timeline = timeline();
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
     * numbered from the settings' first ids. Answers the generated instances with their tasks as
     * gzip-compressed XML. The settings' setup (the template's per-activity entries) belongs to the
     * performance server's generator and is not read.
     */
    static byte[] generate(SimulationScenarioContext scenario, GPerfSimSettings settings) throws AlraNoException, IOException {
        final Map<String, String> names = new HashMap<String, String>();
        InMemoryLimitByteStore store = new InMemoryLimitByteStore(Integer.MAX_VALUE);
        CompressedTimelineWriter sink = new CompressedTimelineWriter(store);
        try {
            Simulation simulation = new BPDSimulationFactory(new DefaultInstanceFactory(), new Random()) {
                public BPDBusinessProcessDiagram getDiagram(Simulation s, VersioningContext root, Reference<POType.BPD> ref)
                        throws BPDSimulationConfigurationException {
                    BPDBusinessProcessDiagram diagram = super.getDiagram(s, root, ref);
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

    /** The timeline of the tracked events: none are tracked here, so it holds no event. */
    private static byte[] timeline() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CompressedTimelineWriter writer = new CompressedTimelineWriter(new ByteStore() {
            public Writer getWriter() {
                return new Writer() {
                    public void write(int b) {
                        bytes.write(b);
                    }

                    public void write(byte[] b, int off, int len) {
                        bytes.write(b, off, len);
                    }
                };
            }

            public InputStream getInputStream() {
                return new ByteArrayInputStream(bytes.toByteArray());
            }

            public void free() {
            }
        });
        writer.open();
        writer.close();
        return bytes.toByteArray();
    }
}
