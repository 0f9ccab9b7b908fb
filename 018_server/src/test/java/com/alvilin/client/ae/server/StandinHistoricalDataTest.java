package com.alvilin.client.ae.server;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;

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
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.optimizer.scenario.GHDSimulationScenarioContext;
import com.alvilin.simulation.bpd.GPerfSimSettings;
import com.gartaro.langutil.collections.Pair;

import java.io.ByteArrayInputStream;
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
 * server: the scenario's run, numbered from the first ids of the settings, as gzip-compressed XML.
 */
public class StandinHistoricalDataTest {

    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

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
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile), 3600);
        fixed(((BPDActivityImpl) check.getComponent()).getSimulationScenarioConfig(profile), 600);
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);
        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        scenario.setStartTime(new Date(1800000000000L));
        scenario.setLimitProcessInstances(true);
        scenario.setMaxInstances(3);
        return new GHDSimulationScenarioContext(scenario, Collections.singletonMap(
            new Pair<VersioningContext, Reference<POType.BPD>>(TIP, Reference.getLocalReference(diagram.getId())), profile.getName()));
    }

    private static GPerfSimSettings settings(boolean toPerformanceServer) {
        GPerfSimSettings settings = new GPerfSimSettings();
        settings.setStartInstanceId(700000);
        settings.setStartTaskId(800000);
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
                tasks.add(((Element) instance).getAttributeValue("id") + ":" + task.getAttributeValue("id") + " " + task.getAttributeValue("activity")
                    + " " + (Long.parseLong(task.getAttributeValue("completed")) - Long.parseLong(task.getAttributeValue("started"))));
            }
        }
        assertEquals(Arrays.asList("700000:800000 Check Order 600000", "700001:800001 Check Order 600000", "700002:800002 Check Order 600000"), tasks);
    }
}
