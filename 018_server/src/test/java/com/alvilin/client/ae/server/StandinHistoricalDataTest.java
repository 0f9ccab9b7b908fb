package com.alvilin.client.ae.server;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;

import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;
import com.alvilin.data.analysis.datasets.compressed.InMemoryLimitByteStore;
import com.alvilin.optimizer.scenario.GHDSimulationScenarioContext;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;
import com.alvilin.simulation.bpd.GPerfSimSettings;
import com.gartaro.langutil.collections.Pair;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Generate Historical Data of a simulation scenario, which the stand-in server answers for the absent performance
 * server: the scenario's run, numbered from the first ids of the settings, as gzip-compressed XML, or kept as tracked
 * data that the optimizer's data of a historical scenario over its process and time serves.
 */
public class StandinHistoricalDataTest {

    /**
     * Each call to scenario() saves its diagram at this branch tip, and the scenario refers to the
     * diagram there.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    /**
     * Puts a single value into the selected distribution of the element's execution-time list, so
     * the simulated time is that exact number of seconds and the tests can assert exact durations.
     */
    private static void fixed(BPDBeanPropertiesImpl config, double seconds) {
        ((BPDDataDistributionList) config.getPropertyValue("execTimeDistributionsWithDefault"))
            .getSelectedDataDistribution().setDistribution(new SingleValue(seconds));
    }

    /** A saved BPD whose task Check Order takes ten minutes, and a scenario of three instances of it, started an hour apart. */
    private static GHDSimulationScenarioContext scenario() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Orders");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl check = flowObject(lane(diagram, 0), "Activity", "Check Order", 120);
        ((BPDActivityImpl) check.getComponent()).createTaskActivityImplementation();
        connect(start, check);
        connect(check, event(lane(diagram, 0), "End", 2, 250));
        BPDSimulationScenario profile = diagram.getCurrentSimulationScenario();
        // Makes the start event fire every 3600 seconds, which puts the instances at +0h, +1h and
        // +2h.
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile), 3600);
        // Makes the task take 600 seconds; the assertions see this as 600000 in milliseconds.
        fixed(((BPDActivityImpl) check.getComponent()).getSimulationScenarioConfig(profile), 600);
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);
        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        // Both tests rely on this instant, because the second test's query window starts here.
        scenario.setStartTime(new Date(1800000000000L));
        // Together with the next line, this stops the run after three instances, so each assertion
        // expects exactly three tasks.
        scenario.setLimitProcessInstances(true);
        scenario.setMaxInstances(3);
        // The map has a single entry, keyed by the branch tip and a local reference to the saved
        // diagram, so the second test's first key is always this diagram.
        return new GHDSimulationScenarioContext(scenario, Collections.singletonMap(
            new Pair<VersioningContext, Reference<POType.BPD>>(TIP, Reference.getLocalReference(diagram.getId())), profile.getName()));
    }

    private static GPerfSimSettings settings(boolean toPerformanceServer) {
        GPerfSimSettings settings = new GPerfSimSettings();
        // The first instance and task get these ids, and each later instance and task gets the
        // next one: 700000:800000, then 700001:800001 and 700002:800002.
        settings.setStartInstanceId(700000);
        settings.setStartTaskId(800000);
        // False makes the call return the data for the first test to read; true makes the server
        // keep it for the second test to query.
        settings.setTransferToPerformanceServer(toPerformanceServer);
        return settings;
    }

    @Test
    public void theFileHoldsTheGeneratedInstancesAndTasksFromTheFirstIds() throws Exception {
        byte[] data = ClientServicesDelegateFactory.getInstance().newInstance().generatePerformanceServerSimulationData(scenario(), settings(false));
        // as the wizard reads it into <scenario>_GHD.xml
        Element root = new SAXBuilder().build(new GZIPInputStream(new ByteArrayInputStream(data))).getRootElement();
        List<String> tasks = new ArrayList<String>();
        for (Object instance : root.getChildren("instance")) {
            for (Object o : ((Element) instance).getChildren("task")) {
                Element task = (Element) o;
                // Each entry is "instance:task activity duration", where the duration is completed
                // minus started, for example 600000 for a ten-minute task.
                tasks.add(((Element) instance).getAttributeValue("id") + ":" + task.getAttributeValue("id") + " " + task.getAttributeValue("activity")
                    + " " + (Long.parseLong(task.getAttributeValue("completed")) - Long.parseLong(task.getAttributeValue("started"))));
            }
        }
        // The order follows the instance elements in the XML.
        assertEquals(Arrays.asList("700000:800000 Check Order 600000", "700001:800001 Check Order 600000", "700002:800002 Check Order 600000"), tasks);
    }

    @Test
    public void aHistoricalScenarioOverTheProcessGetsTheDataSentToThePerformanceServer() throws Exception {
        GHDSimulationScenarioContext scenario = scenario();
        // The returned bytes are not read here; the data is checked through the optimizer query
        // instead.
        ClientServicesDelegateFactory.getInstance().newInstance().generatePerformanceServerSimulationData(scenario, settings(true));
        // Takes the diagram id from the scenario's only key and uses it in the historical process
        // filter.
        ID<POType.BPD> bpd = Reference.getTargetId(scenario.enumerateDiagramsAndProfiles().keySet().iterator().next().getSecond());
        // The window runs four hours (4 * 3600000 ms) from the scenario start, which covers the
        // last instance: it starts at +2h and completes at +2h10m.
        TimelineQueryParameters params = new TimelineQueryParameters(new AbsoluteTimeRange(new Date(1800000000000L), new Date(1800000000000L + 4 * 3600000L)),
            null, false, false, null, Collections.singletonList(new HistoricalProcessFilter(bpd)));
        // as the optimizer streams the timeline of a historical scenario
        TWHttpClient client = new TWHttpClient(TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix(), "author", "author");
        client.login();
        DataInputStream in = new DataInputStream(client.getOptimizerData(params, new ArrayList<Object>()));
        byte[] odat = new byte[4];
        in.readFully(odat);
        // The stream must open with the four ASCII bytes ODAT.
        assertEquals("ODAT", new String(odat, "US-ASCII"));
        InMemoryLimitByteStore store = new InMemoryLimitByteStore(1 << 20);
        // Each packet comes after a marker byte of 1 and a big-endian unsigned 16-bit length. Any
        // other byte, or -1 at the end of the stream, ends the loop.
        while (in.read() == 1) {
            byte[] packet = new byte[in.readUnsignedShort()];
            in.readFully(packet);
            store.getWriter().write(packet);
        }
        final List<String> tasks = new ArrayList<String>();
        // Plays the stored timeline forward and overrides only taskCompleted on the stub, so other
        // events add nothing to the list.
        new CompressedTimelineReader(store).getCursor(null, null).playEventsForward(null, new DatasetProcessor.Stub() {
            public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId,
                    String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
                    long totalDuration, String localProcessSnapshotId) {
                tasks.add(instanceId + ":" + taskId + " " + execDuration);
            }
        }, null);
        // Gives the same ids and 600000 durations as the XML test, which shows that the kept data
        // matches the generated run.
        assertEquals(Arrays.asList("700000:800000 600000", "700001:800001 600000", "700002:800002 600000"), tasks);
    }
}
