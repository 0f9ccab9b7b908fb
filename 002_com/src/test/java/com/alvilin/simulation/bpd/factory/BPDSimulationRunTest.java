/*
 * Runs small process diagrams through the simulation and checks what reaches a recording sink.
 * Each test builds a diagram with the BPDTestModel helpers and uses fixed to give the start event
 * and activities constant times. It then sets limits on a SimulationScenario and hands both to
 * simulation. simulation wires a scenario context, a factory that always returns the built
 * diagram, and a configurer that looks participants up among those passed in. After run(), the
 * Recorder's lists are compared with counts, durations and waits worked out from the fixed times.
 * The SLA test signs in to a server fixture to save its SLA and stops the fixture in a finally
 * block.
 */
package com.alvilin.simulation.bpd.factory;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.optimizer.scenario.GHDSimulationScenarioContext;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;
import com.alvilin.simulation.Simulation;
import com.gartaro.langutil.collections.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;

/**
 * A small diagram simulated as the optimizer runs a simulation scenario: the simulation factory
 * with the default instance factory and the scenario configurer, the diagram taken from the open
 * editor, the run recorded to a timeline sink.
 */
public class BPDSimulationRunTest {

    /** Records what the run reports. */
    static class Recorder extends TimelineContentSink.Stub {
        /**
         * Each list grows in the order the run reports events. They hold start timestamps,
         * instance durations in milliseconds, flow tracking ids, item=execution time strings,
         * task-start waits and groups, and item=violated strings.
         */
        final List<Long> started = new ArrayList<Long>();
        final List<Long> durations = new ArrayList<Long>();
        final List<String> flows = new ArrayList<String>();
        final List<String> tasks = new ArrayList<String>();
        final List<Long> waits = new ArrayList<Long>();
        final List<String> groups = new ArrayList<String>();
        final List<String> slaViolations = new ArrayList<String>();

        /**
         * Only the timestamp is kept; the first test subtracts consecutive ones to check the start
         * interval.
         */
        public void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId) {
            started.add(timestamp);
        }

        public void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId) {
            durations.add(duration);
        }

        public void flowTraversed(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                String localProcessGuid, String flowId, String localProcessSnapshotId) {
            // Kept as the flow id the sink receives; tests count it against a flow's tracking id.
            flows.add(flowId);
        }

        public void taskCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
                long userId, long execDuration, long totalDuration, String localProcessSnapshotId) {
            // Recorded as processItemId=execDuration, so a 10 s review reads as its id followed by
            // =10000.
            tasks.add(processItemId + "=" + execDuration);
        }

        public void taskStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
                long userId, long waitDuration, String localProcessSnapshotId) {
            // The wait is in milliseconds, and waits() divides it by 1000. groups gets the
            // assigned group name at the same index.
            waits.add(waitDuration);
            groups.add(assignedGroup);
        }

        public void processItemSLAThresholdTraversal(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup, long userId, String slaGuid,
                String metricGuid, boolean violated, double value, String localProcessSnapshotId, String rootSnapshotId) {
            // One entry per threshold check, violated or not, so an item that is never checked
            // leaves no entry.
            slaViolations.add(processItemId + "=" + violated);
        }
    }

    /** A fixed time in seconds, set on the list that the property sheets edit (by their property name). */
    private static void fixed(BPDBeanPropertiesImpl config, double seconds) {
        // The cast expects the property to hold a BPDDataDistributionList. Its selected
        // distribution is replaced by a SingleValue, so every draw gives the same seconds and the
        // expected timings are exact.
        BPDDataDistributionList list = (BPDDataDistributionList) config.getPropertyValue("execTimeDistributionsWithDefault");
        list.getSelectedDataDistribution().setDistribution(new SingleValue(seconds));
    }

    private static Simulation simulation(final BPDBusinessProcessDiagramImpl diagram, SimulationScenario scenario,
            Recorder recorder, final Participant... participants) throws Exception {
        // Each call gets a fresh random snapshot id, so every run has its own versioning context.
        return simulation(diagram, VersioningContext.forSnapshot(ID.get(POType.Snapshot, UUID.randomUUID().toString())),
            scenario, recorder, participants);
    }

    private static Simulation simulation(final BPDBusinessProcessDiagramImpl diagram, VersioningContext snapshot,
            SimulationScenario scenario, Recorder recorder, final Participant... participants) throws Exception {
        // the diagram of an open editor, in the snapshot the scenario runs
        diagram.getBusinessProcessDiagramPo().setVersioningContext(snapshot);
        // The context set above is the same one paired with this reference as the key of the map
        // below.
        Reference<POType.BPD> ref = Reference.getLocalReference(diagram.getId());
        // Maps the pair of snapshot and diagram reference to the name of the diagram's current
        // simulation profile, which is the profile fixed() edited.
        GHDSimulationScenarioContext context = new GHDSimulationScenarioContext(scenario, Collections.singletonMap(
            new Pair<VersioningContext, Reference<POType.BPD>>(snapshot, ref),
            diagram.getCurrentSimulationScenario().getName()));
        // Seed 7 makes the random draws, such as the gateway split, repeat on every run, so the
        // mix of approvals and reworks is stable. getDiagram ignores its arguments and always
        // returns the built diagram.
        BPDSimulationFactory factory = new BPDSimulationFactory(new DefaultInstanceFactory(), new Random(7)) {
            public BPDBusinessProcessDiagram getDiagram(Simulation simulation, VersioningContext rootContext,
                    Reference<POType.BPD> referenceFromRoot) {
                return diagram;
            }
        };
        // the participant groups as kept in the snapshot
        return factory.get(recorder, new SimulationScenarioSimulationConfigurer(context, null) {
            // Gets null as its second constructor argument. The lookup searches only the
            // participants passed to simulation and returns null for any other id.
            protected Participant findParticipant(VersioningContext context, ID<POType.Participant> id) {
                for (Participant participant : participants) {
                    if (participant.getId().equals(id)) {
                        return participant;
                    }
                }
                return null;
            }
        });
    }

    /**
     * The timeout fails the test if a run never ends.
     */
    @Test(timeout = 20000)
    public void aScenarioOfFiveInstancesRunsEachThroughTheDiagram() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claims");
        BPDLaneImpl staff = lane(diagram, 0);
        // A second lane, marked as a system lane, that holds the Fix script apart from the staff
        // lane's Review task.
        BPDLaneImpl system = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 150);
        system.setSystemLane(Boolean.TRUE);
        BPDFlowObjectImpl start = event(staff, "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(staff, "Activity", "Review", 120);
        ((BPDActivityImpl) review.getComponent()).createTaskActivityImplementation();
        BPDFlowObjectImpl decide = flowObject(staff, "Gateway", "Approved?", 250);
        BPDFlowObjectImpl fix = flowObject(system, "Activity", "Fix", 300);
        ((BPDActivityImpl) fix.getComponent()).createScriptActivityImplementation();
        BPDFlowObjectImpl end = event(staff, "End", 2, 400);
        // Start, then Review, then the Approved? gateway, then End either directly or through Fix.
        // The two gateway flows are kept so their traversals can be counted.
        connect(start, review);
        connect(review, decide);
        BPDFlowImpl approved = connect(decide, end);
        BPDFlowImpl rework = connect(decide, fix);
        connect(fix, end);

        BPDSimulationScenario profile = diagram.getCurrentSimulationScenario();
        // Starts come 60 s apart, Review takes 10 s and Fix 5 s. The approved flow gets 60
        // percent, and the rest goes to rework.
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile), 60);
        fixed(((BPDActivityImpl) review.getComponent()).getSimulationScenarioConfig(profile), 10);
        fixed(((BPDActivityImpl) fix.getComponent()).getSimulationScenarioConfig(profile), 5);
        approved.getSimulationScenarioConfig(profile).setPercentage(60);

        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        scenario.setLimitProcessInstances(true);
        // Five instances, limited by count only.
        scenario.setMaxInstances(5);
        Recorder recorder = new Recorder();
        Simulation simulation = simulation(diagram, scenario, recorder);
        simulation.run();

        // An empty raw ArrayList is compared with the error list, so a failure message prints any
        // errors.
        assertEquals(new ArrayList(), simulation.getErrors());
        assertEquals(5, recorder.started.size());
        // Timestamps are in milliseconds: a 60 s interval gives 60000.
        assertEquals(60000L, recorder.started.get(1) - recorder.started.get(0));
        assertEquals(5, recorder.durations.size());
        // flows are tracked under the ids the optimizer's views look them up by
        int approvals = Collections.frequency(recorder.flows, approved.getTrackingId());
        int reworks = Collections.frequency(recorder.flows, rework.getTrackingId());
        // Each instance passes the gateway once, so the two counts add up to 5. Both being above
        // zero depends on the seeded draws.
        assertEquals(5, approvals + reworks);
        assertTrue(approvals > 0 && reworks > 0);
        // the review takes 10 s; a rework adds the 5 s of the script
        assertEquals(reworks, Collections.frequency(recorder.durations, 15000L));
        // An approved instance takes only Review's 10000 ms.
        assertEquals(approvals, Collections.frequency(recorder.durations, 10000L));
        // the review is a task of the staff lane; the system lane's script makes none
        assertEquals(Collections.nCopies(5, review.getBpmnId().getObjectId() + "=10000"), recorder.tasks);
    }

    @Test(timeout = 20000)
    public void aNewScenarioEndsOnItsDefaultLimit() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Hourly");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl work = flowObject(lane(diagram, 0), "Activity", "Work", 120);
        connect(start, work);
        connect(work, event(lane(diagram, 0), "End", 2, 250));
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(diagram.getCurrentSimulationScenario()), 3600);
        Recorder recorder = new Recorder();
        // The scenario is used exactly as created, with no limit set by the test, and starts are
        // 3600 s apart.
        Simulation simulation = simulation(diagram, SimulationScenarioFactory.getInstance().createSimulationScenario(), recorder);
        simulation.run();
        assertEquals(new ArrayList(), simulation.getErrors());
        // The test expects 24 hourly starts before the new scenario's default limit ends the run.
        assertEquals(24, recorder.started.size());
    }

    @Test(timeout = 20000)
    public void noInstanceStartsAfterTheRunningTime() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Hourly");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl work = flowObject(lane(diagram, 0), "Activity", "Work", 120);
        connect(start, work);
        connect(work, event(lane(diagram, 0), "End", 2, 250));
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(diagram.getCurrentSimulationScenario()), 3600);
        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        // Running time is in seconds: 5400 is an hour and a half, against starts 3600 s apart.
        scenario.setRunningTime(5400);
        Recorder recorder = new Recorder();
        Simulation simulation = simulation(diagram, scenario, recorder);
        simulation.run();
        assertEquals(new ArrayList(), simulation.getErrors());
        // the start of the second hour comes after the hour and a half the scenario runs
        assertEquals(1, recorder.started.size());
    }

    @Test(timeout = 20000)
    public void aStartEventThatNeverWaitsStopsTheRunWithAnError() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Instant");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        connect(start, flowObject(lane(diagram, 0), "Activity", "Work", 120));
        // fixed() is not applied to this start event, and Work has no outgoing flow.
        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        // The run is bounded by one hour, yet it is expected to stop with exactly one error before
        // any instance completes.
        scenario.setLimitRunningTime(true);
        scenario.setRunningTime(3600);
        Recorder recorder = new Recorder();
        Simulation simulation = simulation(diagram, scenario, recorder);
        simulation.run();
        assertEquals(1, simulation.getErrors().size());
        assertTrue(recorder.durations.isEmpty());
    }

    @Test(timeout = 20000)
    public void aRepeatableReminderWithoutDelayFiresOnceWhileTheActivityWorks() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Remind");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl work = flowObject(lane(diagram, 0), "Activity", "Work", 120);
        connect(start, work);
        connect(work, event(lane(diagram, 0), "End", 2, 250));
        // A reminder attached to Work's bottom centre. setDoCloseTask(FALSE) leaves Work running
        // after the event fires.
        BPDFlowObjectImpl reminder = (BPDFlowObjectImpl) work.createEvent("Reminder", "bottomCenter");
        BPDEventImpl reminderEvent = (BPDEventImpl) reminder.getComponent();
        reminderEvent.setEventType(3);
        reminderEvent.setDoCloseTask(Boolean.FALSE);
        reminderEvent.setRepeatable(Boolean.TRUE);
        BPDFlowImpl reminded = connect(reminder, event(lane(diagram, 0), "Reminded", 2, 250));
        BPDSimulationScenario profile = diagram.getCurrentSimulationScenario();
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile), 60);
        fixed(((BPDActivityImpl) work.getComponent()).getSimulationScenarioConfig(profile), 600);
        // Zero delay on a repeatable event, which could fire again at the same moment; exactly one
        // traversal of its outgoing flow is expected.
        fixed(reminderEvent.getSimulationScenarioConfig(profile), 0);
        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        scenario.setLimitProcessInstances(true);
        scenario.setMaxInstances(1);
        Recorder recorder = new Recorder();
        Simulation simulation = simulation(diagram, scenario, recorder);
        simulation.run();
        assertEquals(new ArrayList(), simulation.getErrors());
        // The single duration is Work's 600 s alone, so the reminder neither ended the task nor
        // added time.
        assertEquals(Arrays.asList(600000L), recorder.durations);
        assertEquals(1, Collections.frequency(recorder.flows, reminded.getTrackingId()));
    }

    /**
     * Five claims arrive a minute apart at a lane whose participant the scenario gives a capacity;
     * each review takes its worker two and a half minutes: the waits for a worker, in seconds.
     */
    private static List<Long> waits(String capacity) throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Queue");
        BPDLaneImpl clerks = lane(diagram, 0);
        Participant participant = ParticipantFactory.getInstance().createParticipant();
        participant.setName("Claim Clerks");
        // The lane refers to the participant by a local reference to its id, which findParticipant
        // resolves to the object passed in.
        clerks.setAttachedParticipant(Reference.getLocalReference(participant.getId()));
        BPDFlowObjectImpl start = event(clerks, "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(clerks, "Activity", "Review", 120);
        ((BPDActivityImpl) review.getComponent()).createTaskActivityImplementation();
        connect(start, review);
        connect(review, event(clerks, "End", 2, 250));
        // Starts 60 s apart and reviews of 150 s, for five instances.
        fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(diagram.getCurrentSimulationScenario()), 60);
        fixed(((BPDActivityImpl) review.getComponent()).getSimulationScenarioConfig(diagram.getCurrentSimulationScenario()), 150);

        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        scenario.setLimitProcessInstances(true);
        scenario.setMaxInstances(5);
        // The override sets only the capacity; the participant's other values stay unset.
        SimulationParticipantOverride override = new SimulationParticipantOverride();
        override.setParticipantId(participant.getId());
        override.setCapacity(capacity);
        scenario.addParticipantOverride(override);
        Recorder recorder = new Recorder();
        Simulation simulation = simulation(diagram, scenario, recorder, participant);
        simulation.run();
        assertEquals(new ArrayList(), simulation.getErrors());
        assertEquals(5, recorder.durations.size());
        // the tasks are assigned to the participant's group, by the name the scenario's user model knows
        assertEquals(Collections.nCopies(5, "Claim Clerks"), recorder.groups);
        List<Long> waits = new ArrayList<Long>();
        for (Long wait : recorder.waits) {
            // Milliseconds to whole seconds.
            waits.add(wait / 1000);
        }
        return waits;
    }

    /**
     * With capacity 1, relative to the first claim, claims arrive at 0, 60, 120, 180 and 240 s.
     * Each starts when the one before ends 150 s later, at 0, 150, 300, 450 and 600 s. Start minus
     * arrival gives 0, 90, 180, 270 and 360.
     */
    @Test(timeout = 20000)
    public void aTaskWaitsForAFreeWorkerOfItsLanesParticipant() throws Exception {
        // one clerk takes the claims one after another; three have a clerk free for each
        assertEquals(Arrays.asList(0L, 90L, 180L, 270L, 360L), waits("1"));
        // With capacity 3, the third claim starts at 120 s while the first runs until 150 s. The
        // fourth arrives at 180 s, after the first is done, so at most three overlap and none
        // waits.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L), waits("3"));
    }

    /**
     * An SLA of the process app, kept on the stand-in server: the execution time of Check Order, an
     * hour long, is greater than 45 minutes (the condition's value in seconds) each time; Pack
     * Order, which it does not watch, is not checked.
     */
    @Test(timeout = 60000)
    public void eachCheckOrderOverItsSLAsTimeIsAViolation() throws Exception {
        // Signs in before anything is saved. stop() in the finally block runs even when an
        // assertion fails.
        StandinServerFixture.signIn();
        try {
            // A fixed branch tip is the context for the metric lookup, the SLA save and the run,
            // so all three meet there.
            VersioningContext tip = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));
            BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order Flow");
            BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
            BPDFlowObjectImpl check = flowObject(lane(diagram, 0), "Activity", "Check Order", 120);
            BPDFlowObjectImpl pack = flowObject(lane(diagram, 0), "Activity", "Pack Order", 250);
            connect(start, check);
            connect(check, pack);
            connect(pack, event(lane(diagram, 0), "End", 2, 400));
            BPDSimulationScenario profile = diagram.getCurrentSimulationScenario();
            // Starts 1800 s apart, Check Order takes 3600 s and Pack Order 1200 s.
            fixed(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile), 1800);
            fixed(((BPDActivityImpl) check.getComponent()).getSimulationScenarioConfig(profile), 3600);
            fixed(((BPDActivityImpl) pack.getComponent()).getSimulationScenarioConfig(profile), 1200);
            // the execution time kept at both, as a KPI added to each keeps it
            Reference<POType.Metric> execTime = ReferenceHelper.getMetricByGuid(tip, "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe");
            ((BPDActivityImpl) check.getComponent()).getMetricSettings().setSettings(execTime, new SingleMetricSettings());
            ((BPDActivityImpl) pack.getComponent()).getMetricSettings().setSettings(execTime, new SingleMetricSettings());

            // The test relies on the new SLA having at least one condition, since it takes the
            // first with get(0).
            SLA sla = SLAFactory.getInstance().createSLA(true);
            sla.setName("Check Order SLA");
            SLACondition condition = sla.getConditions().get(0);
            condition.setMetricRef(execTime);
            // 45 × 60 = 2700 s, and each Check Order runs 3600 s, above it.
            condition.setValue(BigDecimal.valueOf(45 * 60));
            // Targets only Check Order, by its BPMN id in this diagram.
            condition.addTarget(new SLATargetReference(SLATargetReference.ITEM_TYPE_ACTIVITY,
                Reference.getLocalReference(diagram.getId()), check.getBpmnId()));
            SLAFactory.getInstance().save(tip, sla);

            SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
            scenario.setLimitProcessInstances(true);
            // Three instances give three checks of Check Order, each expected as violated.
            scenario.setMaxInstances(3);
            Recorder recorder = new Recorder();
            // The overload with an explicit context runs at the tip where the SLA was saved, not
            // at a random snapshot.
            Simulation simulation = simulation(diagram, tip, scenario, recorder);
            simulation.run();
            assertEquals(new ArrayList(), simulation.getErrors());
            assertEquals(Collections.nCopies(3, check.getBpmnId().getObjectId() + "=true"), recorder.slaViolations);
        } finally {
            StandinServerFixture.stop();
        }
    }
}
