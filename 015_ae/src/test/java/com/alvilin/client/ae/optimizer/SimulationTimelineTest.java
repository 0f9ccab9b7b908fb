package com.alvilin.client.ae.optimizer;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.ae.optimizer.visualization.NodeBasedVisualizationMode.GraphStats;
import com.alvilin.client.ae.optimizer.visualization.TotalTimeVisualizationMode.TotalTimeBpdHistogramDataCollector;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.compressed.ByteStore;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineWriter;
import com.alvilin.data.analysis.datasets.compressed.InMemoryLimitByteStore;
import com.alvilin.optimizer.scenario.GHDSimulationScenarioContext;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.DefaultInstanceFactory;
import com.alvilin.simulation.bpd.factory.SimulationScenarioSimulationConfigurer;
import com.gartaro.langutil.collections.Pair;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;

/**
 * A simulation scenario calculated as the optimizer does it: the run is written to a compressed
 * timeline in a byte store, and that timeline, read back, is the dataset whose events the
 * visualization modes collect.
 */
public class SimulationTimelineTest
{
    private static void fixed(BPDBeanPropertiesImpl config, double seconds)
    {
        ((BPDDataDistributionList) config.getPropertyValue("execTimeDistributionsWithDefault"))
            .getSelectedDataDistribution().setDistribution(new SingleValue(seconds));
    }

    @Test(timeout = 20000)
    public void theTimelineOfAScenarioHoldsItsRunForTheVisualization() throws Exception
    {
        final BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claims");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        connect(start, review);
        connect(review, event(lane(diagram, 0), "End", 2, 300));
        BPDSimulationScenario profile = diagram.getCurrentSimulationScenario();
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile), 1800);
        fixed(((BPDActivityImpl) review.getComponent()).getSimulationScenarioConfig(profile), 600);

        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        scenario.setStartTime(new Date(1800000000000L));
        scenario.setLimitProcessInstances(true);
        scenario.setMaxInstances(3);
        VersioningContext snapshot = VersioningContext.forSnapshot(ID.get(POType.Snapshot, UUID.randomUUID().toString()));
        diagram.getBusinessProcessDiagramPo().setVersioningContext(snapshot);
        GHDSimulationScenarioContext context = new GHDSimulationScenarioContext(scenario, Collections.singletonMap(
            new Pair<VersioningContext, Reference<POType.BPD>>(snapshot, Reference.getLocalReference(diagram.getId())),
            profile.getName()));

        ByteStore store = new InMemoryLimitByteStore(1024);
        CompressedTimelineWriter sink = new CompressedTimelineWriter(store);
        Simulation simulation = new BPDSimulationFactory(new DefaultInstanceFactory(), new Random(3)) {
            public BPDBusinessProcessDiagram getDiagram(Simulation s, VersioningContext root, Reference<POType.BPD> ref)
            {
                return diagram;
            }
        }.get(sink, new SimulationScenarioSimulationConfigurer(context, null));
        simulation.run();
        sink.close();
        Timeline timeline = new CompressedTimelineReader(store);

        // the first instance starts one firing delay after the scenario's start time
        assertEquals(1800000000000L + 1800000L, timeline.getMinimumTime());
        assertEquals(1800000000000L + 3 * 1800000L + 600000L, timeline.getMaximumTime());
        Map<String, GraphStats> stats = new HashMap<String, GraphStats>();
        timeline.getCursor(null, null).playEventsForward(null, new TotalTimeBpdHistogramDataCollector(diagram, stats), null);
        GraphStats reviewStats = stats.get(review.getBpmnId().getObjectId());
        assertEquals(600000L, reviewStats.averageTime());
        assertEquals(1800000L, reviewStats.totalTime());
    }
}
