/*
 * Builds a simulation in one pass driven by get, which stores the simulation configurer and lets
 * it call back getTopLevelProcess or getSubProcess for each process it wants. Both go through
 * getProcess, which caches by root context and reference and then has buildElements count each
 * object's flows, make a simulated object and worker for each flow object, hang attached events on
 * their host, and finally connect the flows. The process cache, the top-level list, the
 * subprocess-only list and the pool map are shared by all calls on one factory. Pools are sized
 * through the configurer stored by get, so processes with pooled activities must be built from
 * within get.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTerminateEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDSimulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Builds a simulation from process diagrams. The simulation configurer names the top-level
 * processes; for each diagram every flow object gets a worker by its kind (activity, event,
 * gateway) and every sequence flow is connected, and the process configurer sets them up.
 * A process is built once per root context and reference, so recursive subprocesses end.
 * The activities whose work takes a worker's time share the worker pool of their lane's
 * participant, one pool per participant, sized by the simulation configurer.
 */
public class BPDSimulationFactory {
    /** event types of the diagram model */
    private static final int EVENT_START = 1;
    private static final int EVENT_END = 2;

    /**
     * Every simulation, process, flow, flow object, worker and pool made here is created through
     * this factory.
     */
    private final BPDSimulationInstanceFactory instanceFactory;
    private final Random random;
    /**
     * The entry is put before the process is configured and its elements built, so a subprocess
     * activity that reaches the same process again during that build gets the same unfinished
     * process back instead of building it without end.
     */
    private final Map<String, SimBPDProcess> processes = new HashMap<String, SimBPDProcess>();
    /**
     * Kept in insertion order without duplicates; get walks it in that order when scheduling
     * starts.
     */
    private final List<SimBPDProcess> topLevelProcesses = new ArrayList<SimBPDProcess>();
    /**
     * Keyed by resolved participant id, so lanes of different processes that lead to the same
     * participant share one pool.
     */
    private final Map<ID<POType.Participant>, BPDTaskWorkerPool> taskWorkerPools = new HashMap<ID<POType.Participant>, BPDTaskWorkerPool>();
    /** processes marked not startable only because a subprocess activity runs them */
    private final List<SimBPDProcess> subProcessOnly = new ArrayList<SimBPDProcess>();
    /**
     * Set by get before the configurer runs; getTaskWorkerPool calls it, so it is null until get
     * has been entered.
     */
    private BPDSimulationConfigurer simulationConfigurer;

    public BPDSimulationFactory(BPDSimulationInstanceFactory instanceFactory) {
        // An unseeded Random gives different runs each time; the other constructor takes a seeded
        // one for repeatable runs.
        this(instanceFactory, new Random());
    }

    public BPDSimulationFactory(BPDSimulationInstanceFactory instanceFactory, Random random) {
        this.instanceFactory = instanceFactory;
        this.random = random;
    }

    public BPDSimulationInstanceFactory getInstanceFactory() {
        return instanceFactory;
    }

    /**
     * Builds the simulation the configurer describes and schedules the first start of each
     * startable top-level process at the start of the run; the caller runs it.
     */
    public Simulation get(TimelineContentSink sink, BPDSimulationConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        BPDSimulation simulation = instanceFactory.createSimulation(random, sink);
        // Must be stored before configureCrossProcessSimulation, because building processes in
        // that call can create worker pools, which ask this configurer for their size.
        simulationConfigurer = configurer;
        configurer.configureCrossProcessSimulation(this, simulation);
        for (SimBPDProcess process : topLevelProcesses) {
            if (!process.isStartable()) {
                continue;
            }
            for (Iterator it = process.getStartEvents().iterator(); it.hasNext();) {
                final StartEvent startEvent = (StartEvent) it.next();
                // Message start events and inactive ones are not scheduled here.
                if (startEvent.getActive() && startEvent.getType() == StartEvent.TYPE_NORMAL) {
                    // scheduled from within the run, so that an error in its settings ends the run
                    simulation.scheduleJobIn(new ForegroundSimulationJob() {
                        public void execute(long time) {
                            startEvent.schedule();
                        }
                    }, 0);
                }
            }
        }
        return simulation;
    }

    public SimBPDProcess getTopLevelProcess(Simulation simulation, BPDBusinessProcessDiagram diagram,
                                            VersioningContext rootContext, Reference<POType.BPD> referenceFromRoot,
                                            BPDSimulationProcessConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        SimBPDProcess process = getProcess(simulation, diagram, rootContext, referenceFromRoot, configurer);
        if (!topLevelProcesses.contains(process)) {
            topLevelProcesses.add(process);
        }
        // Only a process the factory itself turned off in getSubProcess is in this list, so one
        // made not startable by its own process configurer stays not startable.
        if (subProcessOnly.remove(process)) {
            process.setStartable(true);
        }
        return process;
    }

    /** A process run by a subprocess activity; it is never started on its own. */
    public SimBPDProcess getSubProcess(Simulation simulation, BPDBusinessProcessDiagram diagram,
                                       VersioningContext rootContext, Reference<POType.BPD> referenceFromRoot,
                                       BPDSimulationProcessConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        SimBPDProcess process = getProcess(simulation, diagram, rootContext, referenceFromRoot, configurer);
        // A process already top-level is left alone, and one met first as a subprocess is turned
        // off and remembered; so in either order of calls, sub then top or top then sub, a process
        // named top-level ends up startable.
        if (!topLevelProcesses.contains(process) && process.isStartable()) {
            process.setStartable(false);
            subProcessOnly.add(process);
        }
        return process;
    }

    /** Loads the stored diagram the reference leads to from the root context. */
    public BPDBusinessProcessDiagram getDiagram(Simulation simulation, VersioningContext rootContext,
                                                Reference<POType.BPD> referenceFromRoot)
        throws BPDSimulationConfigurationException
    {
        try {
            return BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootContext, referenceFromRoot);
        } catch (Exception e) {
            // The cause's message becomes this exception's message.
            throw new BPDSimulationConfigurationException(e);
        }
    }

    protected SimBPDProcess getProcess(Simulation simulation, BPDBusinessProcessDiagram diagram,
                                       VersioningContext rootContext, Reference<POType.BPD> referenceFromRoot,
                                       BPDSimulationProcessConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        // The key is the root context's string, a bar, and the reference's external string, so the
        // same diagram reached from another root or through another reference is built again as a
        // separate process.
        String key = rootContext + "|" + Reference.toExternalString(referenceFromRoot);
        SimBPDProcess process = processes.get(key);
        if (process == null) {
            process = instanceFactory.createProcess();
            processes.put(key, process);
            process.setSimulation(simulation);
            process.setId(diagram.getId());
            process.setProcessGuid(diagram.getGuid());
            process.setName(diagram.getName());
            // Both contexts are stored as snapshots, which is also what BPDTaskWorkerPool
            // resolution later reads through getVersioningContext.
            process.setVersioningContext(VersioningContext.toSnapshot(diagram.getVersioningContext()));
            process.setRootVersioningContext(VersioningContext.toSnapshot(rootContext));
            process.setReferenceFromRoot(referenceFromRoot);
            // Process-level settings are applied before any element exists, so element
            // configuration can already see them.
            configurer.configureProcess(this, process, diagram);
            buildElements(process, diagram, configurer);
        }
        return process;
    }

    protected void buildElements(SimBPDProcess process, BPDBusinessProcessDiagram diagram,
                                 BPDSimulationProcessConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        List flows = diagram.getFlows();
        // Each entry is {incoming, outgoing} for one flow object id; a gateway with two flows in
        // and one out gets {2, 1}, which buildWorker turns into a plain join.
        Map<BpmnObjectId, int[]> flowCounts = new HashMap<BpmnObjectId, int[]>();
        for (Iterator it = flows.iterator(); it.hasNext();) {
            BPDFlowImpl flow = (BPDFlowImpl) it.next();
            count(flowCounts, flow.getSource().getBpmnId())[1]++;
            count(flowCounts, flow.getTarget().getBpmnId())[0]++;
        }

        Map<BpmnObjectId, SimBPDFlowObject> simObjects = new HashMap<BpmnObjectId, SimBPDFlowObject>();
        // The first pass collects every attached event so the second pass skips them as standalone
        // objects; they are built only through their host, which gives them an AttachedEvent
        // worker linked to it.
        List<BPDFlowObjectImpl> attached = new ArrayList<BPDFlowObjectImpl>();
        for (Iterator it = diagram.getAllFlowObjects().iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            for (Iterator ae = flowObject.getAttachedEvents().iterator(); ae.hasNext();) {
                attached.add((BPDFlowObjectImpl) ae.next());
            }
        }
        for (Iterator it = diagram.getAllFlowObjects().iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            if (attached.contains(flowObject)) {
                continue;
            }
            // The object is registered under its diagram id so the flow pass can find both ends of
            // each flow.
            SimBPDFlowObject simObject = newFlowObject(process, flowObject);
            simObjects.put(flowObject.getBpmnId(), simObject);
            int[] counts = count(flowCounts, flowObject.getBpmnId());
            // The worker is set before configureFlowObject, so the configurer sees the object with
            // its worker in place.
            buildWorker(process, simObject, flowObject, counts[0], counts[1], configurer);
            configurer.configureFlowObject(simObject, flowObject);
            for (Iterator ae = flowObject.getAttachedEvents().iterator(); ae.hasNext();) {
                BPDFlowObjectImpl attachedObject = (BPDFlowObjectImpl) ae.next();
                SimBPDFlowObject simAttached = newFlowObject(process, attachedObject);
                simObjects.put(attachedObject.getBpmnId(), simAttached);
                buildAttachedEvent(simObject, simAttached, attachedObject, configurer);
                configurer.configureFlowObject(simAttached, attachedObject);
            }
        }

        for (Iterator it = flows.iterator(); it.hasNext();) {
            BPDFlowImpl flow = (BPDFlowImpl) it.next();
            SimBPDFlowObject source = simObjects.get(flow.getSource().getBpmnId());
            SimBPDFlowObject target = simObjects.get(flow.getTarget().getBpmnId());
            // A flow with an end that has no simulated object is left out without an error.
            if (source == null || target == null) {
                continue;
            }
            SimBPDFlow simFlow = instanceFactory.createFlow();
            simFlow.setId(flow.getBpmnId());
            simFlow.setTrackingId(flow.getTrackingId());
            simFlow.setName(flow.getName());
            process.addElement(simFlow);
            // All workers exist by now, since flows are connected after every object is built;
            // this is what lets the attached-event check mark those flows to be kept apart from
            // the source's normal outgoing flows.
            source.addOutgoingFlow(simFlow, source.getWorker() instanceof AttachedEvent);
            target.addIncomingFlow(simFlow);
            configurer.configureFlow(simFlow, flow);
        }
    }

    /**
     * Creates the pair lazily, so an object with no flows at all gets {0, 0}.
     */
    private static int[] count(Map<BpmnObjectId, int[]> counts, BpmnObjectId id) {
        int[] c = counts.get(id);
        if (c == null) {
            c = new int[2];
            counts.put(id, c);
        }
        return c;
    }

    private SimBPDFlowObject newFlowObject(SimBPDProcess process, BPDFlowObjectImpl flowObject) {
        SimBPDFlowObject simObject = instanceFactory.createFlowObject();
        simObject.setId(flowObject.getBpmnId());
        // Flow objects are tracked by their diagram object id, whereas flows keep the tracking id
        // the diagram gives them.
        simObject.setTrackingId(flowObject.getBpmnId().getObjectId());
        simObject.setName(flowObject.getName());
        process.addElement(simObject);
        return simObject;
    }

    private static BPDEventActionImpl firstAction(BPDEventImpl event) {
        List actions = event.getEventActions();
        // Only the first action decides an event's kind; none gives null, which every caller
        // treats as a normal event.
        return actions == null || actions.isEmpty() ? null : (BPDEventActionImpl) actions.get(0);
    }

    protected void buildWorker(SimBPDProcess process, SimBPDFlowObject simObject, BPDFlowObjectImpl flowObject,
                               int incoming, int outgoing, BPDSimulationProcessConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        Object component = flowObject.getComponent();
        // A null system-lane flag counts as false.
        boolean inSystemLane = flowObject.getLane() != null && Boolean.TRUE.equals(flowObject.getLane().getSystemLane());
        if (component instanceof BPDActivityImpl) {
            BPDActivityImpl activity = (BPDActivityImpl) component;
            BPDActivityImplementation impl = activity.getImplementation();
            if (impl instanceof BPDSubBpdActivityImpl) {
                SubProcessActivity worker = instanceFactory.createSubProcessActivity(1);
                simObject.setWorker(worker);
                configurer.configureSubProcessActivity(worker, activity, (BPDSubBpdActivityImpl) impl, inSystemLane);
            } else if (impl instanceof BPDEventEmbeddedBpdActivity) {
                SubProcessActivity worker = instanceFactory.createSubProcessActivity(3);
                simObject.setWorker(worker);
                // Registered on the process as well, so the process knows its event subprocesses.
                process.addEventSubprocess(simObject);
                configurer.configureEventSubProcessActivity(worker, activity, (BPDEventEmbeddedBpdActivity) impl, inSystemLane);
            } else if (impl instanceof BPDEmbeddedBpdActivity) {
                SubProcessActivity worker = instanceFactory.createSubProcessActivity(2);
                simObject.setWorker(worker);
                configurer.configureEmbeddedSubProcessActivity(worker, activity, (BPDEmbeddedBpdActivity) impl, inSystemLane);
            } else {
                Activity worker = instanceFactory.createActivity();
                simObject.setWorker(worker);
                if (impl instanceof BPDScriptActivityImpl) {
                    configurer.configureScriptActivity(worker, activity, (BPDScriptActivityImpl) impl, inSystemLane);
                } else if (impl instanceof BPDTaskActivityImpl) {
                    configurer.configureTaskActivity(worker, activity, (BPDTaskActivityImpl) impl, inSystemLane);
                } else {
                    configurer.configureNullActivity(worker, activity, inSystemLane);
                }
            }
            // Every branch above sets a worker this cast treats as an Activity, so subprocess
            // activity workers must be Activities for the pool step to work.
            Activity activityWorker = (Activity) simObject.getWorker();
            BPDLaneImpl lane = flowObject.getLane();
            // Only activities that take a worker's time and sit in a lane with a participant get a
            // pool; all others run without waiting for a free worker.
            if (activityWorker.getConsumesWorkerTime() && lane != null && lane.getAttachedParticipant() != null) {
                activityWorker.setTaskWorkerPool(getTaskWorkerPool(process, lane.getAttachedParticipant()));
            }
        } else if (component instanceof BPDEventImpl) {
            BPDEventImpl event = (BPDEventImpl) component;
            BPDEventActionImpl action = firstAction(event);
            Object actionImpl = action == null ? null : action.getImplementation();
            // A missing event type reads as 0 and, like any type other than start or end, builds
            // an intermediate event.
            int eventType = event.getEventType() == null ? 0 : event.getEventType().intValue();
            if (eventType == EVENT_START) {
                StartEvent worker = instanceFactory.createStartEvent(
                    actionImpl instanceof BPDMessageEventActionImpl ? StartEvent.TYPE_MESSAGE : StartEvent.TYPE_NORMAL);
                simObject.setWorker(worker);
                process.addStartEvent(worker);
                configurer.configureStartEvent(worker, event, action);
            } else if (eventType == EVENT_END) {
                EndEvent worker = instanceFactory.createEndEvent(
                    actionImpl instanceof BPDTerminateEventActionImpl ? EndEvent.TYPE_TERMINATE
                        : actionImpl instanceof BPDExceptionEventActionImpl ? EndEvent.TYPE_EXCEPTION : EndEvent.TYPE_NORMAL);
                simObject.setWorker(worker);
                configurer.configureEndEvent(worker, event, action);
            } else {
                IntermediateEvent worker = instanceFactory.createIntermediateEvent(IntermediateEvent.TYPE_NORMAL);
                simObject.setWorker(worker);
                configurer.configureIntermediateEvent(worker, event, action);
            }
        } else if (component instanceof BPDGatewayImpl) {
            BPDGatewayImpl gateway = (BPDGatewayImpl) component;
            // Two incoming flows or more make a join; if there are also two outgoing or more, the
            // join wraps a split, so two in and three out gives a join-split, two in and one out a
            // plain join, and one in with any outgoing a split.
            if (incoming > 1) {
                Split split = outgoing > 1 ? instanceFactory.createSplit(gateway.getSplitType()) : null;
                Join join = split == null ? instanceFactory.createJoin(gateway.getJoinType())
                                          : instanceFactory.createJoinSplit(gateway.getJoinType(), split);
                simObject.setWorker(join);
                configurer.configureJoin(join, gateway);
                if (split != null) {
                    // The split is not the object's worker, so it must be given its flow object
                    // here.
                    split.setFlowObject(simObject);
                    configurer.configureSplit(split, gateway);
                }
            } else {
                Split split = instanceFactory.createSplit(gateway.getSplitType());
                simObject.setWorker(split);
                configurer.configureSplit(split, gateway);
            }
        } else {
            // anything else just passes the token on
            Activity worker = instanceFactory.createActivity();
            simObject.setWorker(worker);
        }
    }

    /**
     * The worker pool of the participant the reference leads to from the process, made and sized
     * by the simulation configurer the first time the participant is met.
     */
    protected BPDTaskWorkerPool getTaskWorkerPool(SimBPDProcess process, Reference<POType.Participant> participant)
        throws BPDSimulationConfigurationException
    {
        // Resolving from the process's own snapshot context; when that fails the reference's
        // target id is used and the pool gets no versioning context.
        ResolvedID<POType.Participant> resolved = Reference.resolveQuietly(process.getVersioningContext(), participant);
        ID<POType.Participant> id = resolved == null ? participant.getTargetId() : resolved.getId();
        BPDTaskWorkerPool pool = taskWorkerPools.get(id);
        if (pool == null) {
            pool = instanceFactory.createTaskWorkerPool(id);
            pool.setVersioningContext(resolved == null ? null : resolved.getVersioningContext());
            simulationConfigurer.configureTaskWorkerPool(instanceFactory, pool, id);
            // The pool is cached only after the configurer returns, so if configuring throws, a
            // later call makes and configures a new one.
            taskWorkerPools.put(id, pool);
        }
        return pool;
    }

    protected void buildAttachedEvent(SimBPDFlowObject simActivity, SimBPDFlowObject simAttached,
                                      BPDFlowObjectImpl attachedObject, BPDSimulationProcessConfigurer configurer)
        throws BPDSimulationConfigurationException
    {
        // Attached objects are taken to be events; the first action decides whether the worker is
        // an exception or a normal one.
        BPDEventImpl event = (BPDEventImpl) attachedObject.getComponent();
        BPDEventActionImpl action = firstAction(event);
        Object actionImpl = action == null ? null : action.getImplementation();
        AttachedEvent worker = instanceFactory.createAttachedEvent(
            actionImpl instanceof BPDExceptionEventActionImpl ? AttachedEvent.TYPE_EXCEPTION : AttachedEvent.TYPE_NORMAL);
        simAttached.setWorker(worker);
        SimBPDFlowObjectWorker activityWorker = simActivity.getWorker();
        // The attached event is linked to its host only when the host's worker is an Activity;
        // otherwise it is built but not hooked to any activity.
        if (activityWorker instanceof Activity) {
            ((Activity) activityWorker).addAttachedEvent(worker);
        }
        configurer.configureAttachedEvent(worker, event, action);
    }
}
