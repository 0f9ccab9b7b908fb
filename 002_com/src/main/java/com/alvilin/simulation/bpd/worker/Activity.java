package com.alvilin.simulation.bpd.worker;

import com.alvilin.data.analysis.Distribution;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

import java.util.List;

/**
 * The behaviour of a simulated activity: the token is held for a time drawn from the execution
 * time distribution, then flows on; events attached to the activity may interrupt it.
 */
public interface Activity extends SimBPDFlowObjectWorker {
    /**
     * The distribution of how long the activity holds a token.
     */
    public void setExecTimeDistribution(Distribution distribution);

    public Distribution getExecTimeDistribution();

    /** whether the work takes a worker's time (activities outside the system lane) */
    public void setConsumesWorkerTime(boolean consumesWorkerTime);

    public boolean getConsumesWorkerTime();

    /** the workers of the lane's participant, whom the tasks wait for; none: a task starts at once */
    public void setTaskWorkerPool(BPDTaskWorkerPool taskWorkerPool);

    public BPDTaskWorkerPool getTaskWorkerPool();

    /**
     * Each attached event is told when the activity starts and completes a token, and on an
     * exception, and may take the token.
     */
    public void addAttachedEvent(AttachedEvent event);

    public List getAttachedEvents();
}
