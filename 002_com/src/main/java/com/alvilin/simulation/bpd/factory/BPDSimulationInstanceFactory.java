package com.alvilin.simulation.bpd.factory;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.bpd.BPDSimulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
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
 * Makes the objects a simulation is built of, so a caller can put in its own kinds of workers.
 */
public interface BPDSimulationInstanceFactory {
    /**
     * The factory passes its own Random, so a seeded Random given to the factory reaches the
     * simulation.
     */
    public BPDSimulation createSimulation(Random random, TimelineContentSink sink);

    public SimBPDProcess createProcess();

    public SimBPDFlowObject createFlowObject();

    public SimBPDFlow createFlow();

    public Activity createActivity();

    /**
     * The factory passes 1 for a linked subprocess, 2 for an embedded one and 3 for an event
     * subprocess.
     */
    public SubProcessActivity createSubProcessActivity(int type);

    /**
     * The types are the TYPE_ constants of the worker class. The same holds for the other event
     * kinds.
     */
    public StartEvent createStartEvent(int type);

    public IntermediateEvent createIntermediateEvent(int type);

    public EndEvent createEndEvent(int type);

    public AttachedEvent createAttachedEvent(int type);

    /**
     * The factory passes the gateway's split type here, and its join type to the join methods.
     */
    public Split createSplit(int type);

    public Join createJoin(int type);

    /** a gateway that both joins and splits: a join that hands its tokens to the split */
    public Join createJoinSplit(int joinType, Split split);

    /**
     * The factory calls this once per participant id and shares the pool.
     */
    public BPDTaskWorkerPool createTaskWorkerPool(ID<POType.Participant> participantId);
}
