/*
 * Makes each simulation object by constructing its standard implementation class, and passes any
 * type code through to that constructor without checking it. There are no fields, so one instance
 * keeps no state between calls. It can build any number of simulations, and it can be shared.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.bpd.BPDSimulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimBPDProcessImpl;
import com.alvilin.simulation.bpd.impl.worker.ActivityImpl;
import com.alvilin.simulation.bpd.impl.worker.AttachedEventImpl;
import com.alvilin.simulation.bpd.impl.worker.EndEventImpl;
import com.alvilin.simulation.bpd.impl.worker.IntermediateEventImpl;
import com.alvilin.simulation.bpd.impl.worker.JoinImpl;
import com.alvilin.simulation.bpd.impl.worker.JoinSplitImpl;
import com.alvilin.simulation.bpd.impl.worker.SplitImpl;
import com.alvilin.simulation.bpd.impl.worker.StartEventImpl;
import com.alvilin.simulation.bpd.impl.worker.SubProcessActivityImpl;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.Random;

/**
 * Makes the standard simulation objects.
 */
public class DefaultInstanceFactory implements BPDSimulationInstanceFactory {
    /**
     * The Random and the sink go straight to the BPDSimulation constructor; what is shared with
     * the simulation depends on the objects the caller passes in.
     */
    public BPDSimulation createSimulation(Random random, TimelineContentSink sink) {
        return new BPDSimulation(random, sink);
    }

    public SimBPDProcess createProcess() {
        return new SimBPDProcessImpl();
    }

    public SimBPDFlowObject createFlowObject() {
        return new SimBPDFlowObjectImpl();
    }

    public SimBPDFlow createFlow() {
        return new SimBPDFlowImpl();
    }

    public Activity createActivity() {
        return new ActivityImpl();
    }

    /**
     * The type code is not validated here; whether it is valid is up to SubProcessActivityImpl.
     */
    public SubProcessActivity createSubProcessActivity(int type) {
        return new SubProcessActivityImpl(type);
    }

    public StartEvent createStartEvent(int type) {
        return new StartEventImpl(type);
    }

    public IntermediateEvent createIntermediateEvent(int type) {
        return new IntermediateEventImpl(type);
    }

    public EndEvent createEndEvent(int type) {
        return new EndEventImpl(type);
    }

    public AttachedEvent createAttachedEvent(int type) {
        return new AttachedEventImpl(type);
    }

    public Split createSplit(int type) {
        return new SplitImpl(type);
    }

    public Join createJoin(int type) {
        return new JoinImpl(type);
    }

    /**
     * The split is built separately by the caller, for example with createSplit. Only the join
     * side is made here.
     */
    public Join createJoinSplit(int joinType, Split split) {
        JoinSplitImpl join = new JoinSplitImpl(joinType);
        // The split is attached before the join is returned, so a caller never holds a join-split
        // without its split.
        join.setSplit(split);
        return join;
    }

    /**
     * Only the participant id is given to the pool. Sizing it is left to a configurer, as
     * configureTaskWorkerPool does.
     */
    public BPDTaskWorkerPool createTaskWorkerPool(ID<POType.Participant> participantId) {
        return new BPDTaskWorkerPool(participantId);
    }
}
