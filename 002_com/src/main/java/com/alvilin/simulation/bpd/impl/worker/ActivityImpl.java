package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.analysis.Distribution;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.SimulationJob;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectWorkerImpl;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A simulated activity: each arriving token is held for a time drawn from the execution time
 * distribution, then flows on; work that takes a worker's time is recorded as a task as well, which
 * waits for a free worker of the lane's participant when the activity has a worker pool. Attached
 * events are told when work on a token starts and ends, and may take the token instead.
 */
public class ActivityImpl extends SimBPDFlowObjectWorkerImpl implements Activity {
    /**
     * Private key objects, so these token values cannot clash with keys other workers put on the
     * same token.
     */
    private static final Object START_TIME_TOKEN_KEY = new Object();
    private static final Object EXEC_START_TIME_TOKEN_KEY = new Object();
    private static final Object JOB_TOKEN_KEY = new Object();
    private static final Object TASK_ID_TOKEN_KEY = new Object();
    private static final Object TASK_CREATED_TOKEN_KEY = new Object();
    private static final Object WAITING_TOKEN_KEY = new Object();
    private static final Object WORKER_TOKEN_KEY = new Object();

    private Distribution execTimeDistribution;
    private boolean consumesWorkerTime;
    private BPDTaskWorkerPool taskWorkerPool;
    private List attachedEvents = new ArrayList();

    public void setExecTimeDistribution(Distribution distribution) {
        this.execTimeDistribution = distribution;
    }

    public Distribution getExecTimeDistribution() {
        return execTimeDistribution;
    }

    public void setConsumesWorkerTime(boolean consumesWorkerTime) {
        this.consumesWorkerTime = consumesWorkerTime;
    }

    public boolean getConsumesWorkerTime() {
        return consumesWorkerTime;
    }

    public void setTaskWorkerPool(BPDTaskWorkerPool taskWorkerPool) {
        this.taskWorkerPool = taskWorkerPool;
    }

    public BPDTaskWorkerPool getTaskWorkerPool() {
        return taskWorkerPool;
    }

    public void addAttachedEvent(AttachedEvent event) {
        attachedEvents.add(event);
        // Back link, so the event can tell which activity it is attached to.
        event.setActivity(this);
    }

    public List getAttachedEvents() {
        return attachedEvents;
    }

    public void startWork(SimBPDFlow incomingFlow, Token token) {
        startWork(token);
    }

    public void startWork(Token token) {
        // Stamped on arrival, before any wait for a worker, so the total time includes the wait.
        token.putValue(START_TIME_TOKEN_KEY, Long.valueOf(getSimulation().getCurrentTime()));
        trackFlowObjectStart(token);
        for (Iterator it = attachedEvents.iterator(); it.hasNext();) {
            ((AttachedEvent) it.next()).activityStarted(token);
        }
        startActivityWork(token);
    }

    /**
     * A task of a worker pool waits for a free worker of the pool; then, as any other work, the
     * token is held for the execution time and finished unless an attached event took it.
     */
    protected void startActivityWork(final Token token) {
        // The token counts as held from arrival, waiting included, which canEverProduceTokenOnFlow
        // relies on.
        getTokens(token.getInstance()).add(token);
        // Worker-time work with no pool skips the wait; its task is then created and started at
        // once in recordActivityStartExecuting.
        if (consumesWorkerTime && taskWorkerPool != null) {
            recordTaskCreated(token);
            Runnable start = new Runnable() {
                public void run() {
                    token.removeValue(WAITING_TOKEN_KEY);
                    // The worker is set on the token before the active check, so releaseWorker
                    // hands it back even when the token has meanwhile gone inactive.
                    token.putValue(WORKER_TOKEN_KEY, taskWorkerPool);
                    if (!token.isActive()) {
                        releaseWorker(token);
                        return;
                    }
                    executeActivityWork(token);
                }
            };
            // Kept on the token so cancelTask can withdraw it from the pool's queue.
            token.putValue(WAITING_TOKEN_KEY, start);
            taskWorkerPool.startWhenFree(start);
        } else {
            executeActivityWork(token);
        }
    }

    /**
     * Holds the token for the execution time, then finishes it unless an attached event took it.
     */
    protected void executeActivityWork(final Token token) {
        recordActivityStartExecuting(token);
        SimulationJob job = new ForegroundSimulationJob() {
            public void execute(long time) {
                token.removeValue(JOB_TOKEN_KEY);
                getTokens(token.getInstance()).remove(token);
                // An inactive token frees its worker and records no finish.
                if (!token.isActive()) {
                    releaseWorker(token);
                    return;
                }
                for (Iterator it = attachedEvents.iterator(); it.hasNext();) {
                    // The first attached event that takes the token ends the work here, and no
                    // finish is recorded.
                    if (((AttachedEvent) it.next()).activityCompleted(token)) {
                        return;
                    }
                }
                recordActivityFinish(token, true);
                getFlowObject().flowOut(token, getOutgoingToken(token), true);
            }
        };
        token.putValue(JOB_TOKEN_KEY, job);
        getSimulation().scheduleJobIn(job, getExecutionDelay());
    }

    protected long getExecutionDelay() {
        if (execTimeDistribution == null) {
            return 0;
        }
        // Set on every draw, so the distribution always uses the simulation's random source.
        execTimeDistribution.setRandom(getSimulation().getRandom());
        // Seconds become milliseconds, and negative draws become 0. For example, 2.5 gives 2500.
        return Math.max(0L, (long) (execTimeDistribution.random() * 1000));
    }

    /** the tokens of the instance this activity is working on */
    protected List getTokens(ProcessInstance instance) {
        // Each instance has its own list, kept as this worker's state for that instance.
        List tokens = (List) getInstanceState(instance);
        if (tokens == null) {
            tokens = new ArrayList();
            putInstanceState(instance, tokens);
        }
        return tokens;
    }

    /** Work that takes a worker's time is a task: created when the token arrives. */
    protected void recordTaskCreated(Token token) {
        long taskId = getSimulation().newId("TASK_ID");
        long now = getSimulation().getCurrentTime();
        token.putValue(TASK_ID_TOKEN_KEY, Long.valueOf(taskId));
        token.putValue(TASK_CREATED_TOKEN_KEY, Long.valueOf(now));
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
        getSimulation().getTimelineSink().taskCreated(now, rootGuid(instance), rootSnapshotId(instance),
            instance.getId(), getFlowObject().getBPDProcess().getProcessGuid(), getFlowObject().getTrackingId(), 0,
            taskId, assignedGroup(), getFlowObject().getBPDProcess().getSnapshotId());
    }

    /** A task starts when a worker takes it (at once when it was not created before), after its wait. */
    protected void recordActivityStartExecuting(Token token) {
        token.putValue(EXEC_START_TIME_TOKEN_KEY, Long.valueOf(getSimulation().getCurrentTime()));
        if (consumesWorkerTime) {
            if (token.getValue(TASK_ID_TOKEN_KEY) == null) {
                recordTaskCreated(token);
            }
            long taskId = ((Long) token.getValue(TASK_ID_TOKEN_KEY)).longValue();
            SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
            long now = getSimulation().getCurrentTime();
            // For example, created at 10000 and started at 25000 gives a wait of 15000 ms. The
            // removal means the creation time is used once only.
            long wait = now - ((Long) token.removeValue(TASK_CREATED_TOKEN_KEY)).longValue();
            getSimulation().getTimelineSink().taskStarted(now, rootGuid(instance), rootSnapshotId(instance),
                instance.getId(), getFlowObject().getBPDProcess().getProcessGuid(), getFlowObject().getTrackingId(), 0,
                taskId, assignedGroup(), 0, wait, getFlowObject().getBPDProcess().getSnapshotId());
        }
    }

    /** The token's worker, if it has one, takes the next waiting task of its pool. */
    private static void releaseWorker(Token token) {
        BPDTaskWorkerPool pool = (BPDTaskWorkerPool) token.removeValue(WORKER_TOKEN_KEY);
        if (pool != null) {
            pool.release();
        }
    }

    /** the group of the lane's participant, whose workers take the tasks; none without a pool */
    private String assignedGroup() {
        return taskWorkerPool == null ? null : taskWorkerPool.getAssignedGroup();
    }

    private static String rootGuid(SimBPDProcessInstance instance) {
        return instance.getRootInstance().getProcess().getProcessGuid();
    }

    private static String rootSnapshotId(SimBPDProcessInstance instance) {
        return instance.getRootInstance().getProcess().getSnapshotId();
    }

    /**
     * Records the traversal on the timeline with the total time since the token arrived and the
     * time spent executing; an unfinished (failed) activity records nothing.
     */
    protected void recordActivityFinish(Token token, boolean completed) {
        long now = getSimulation().getCurrentTime();
        Long start = (Long) token.removeValue(START_TIME_TOKEN_KEY);
        Long execStart = (Long) token.removeValue(EXEC_START_TIME_TOKEN_KEY);
        Long taskId = (Long) token.removeValue(TASK_ID_TOKEN_KEY);
        token.removeValue(TASK_CREATED_TOKEN_KEY);
        // When not completed, the token's values are still cleared and its worker still released.
        if (completed && start != null) {
            // With no execution start recorded, the execution time is 0.
            long execTime = execStart == null ? 0 : now - execStart.longValue();
            if (taskId == null) {
                trackFlowObjectFinish(token, now - start.longValue(), execTime);
            } else {
                SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
                getSimulation().getTimelineSink().taskCompleted(now, rootGuid(instance), rootSnapshotId(instance),
                    instance.getId(), getFlowObject().getBPDProcess().getProcessGuid(), getFlowObject().getTrackingId(),
                    0, taskId.longValue(), assignedGroup(), 0, execTime, now - start.longValue(),
                    getFlowObject().getBPDProcess().getSnapshotId());
                trackFlowObjectFinish(token, now - start.longValue(), execTime, taskId.longValue(), assignedGroup(), 0);
            }
        }
        releaseWorker(token);
    }

    public void cancelWork(Token token) {
        cancelTask(token);
    }

    /** Stops work on the token: it is no longer waited for. */
    protected void cancelTask(Token token) {
        getTokens(token.getInstance()).remove(token);
        token.removeValue(JOB_TOKEN_KEY);
        token.removeValue(START_TIME_TOKEN_KEY);
        token.removeValue(EXEC_START_TIME_TOKEN_KEY);
        token.removeValue(TASK_ID_TOKEN_KEY);
        token.removeValue(TASK_CREATED_TOKEN_KEY);
        // A token still waiting for a worker has no worker yet, so its queued start is withdrawn
        // from the pool instead.
        Runnable waiting = (Runnable) token.removeValue(WAITING_TOKEN_KEY);
        if (waiting != null) {
            taskWorkerPool.cancel(waiting);
        }
        releaseWorker(token);
    }

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        // Only this activity's own outgoing flows can get a token from it.
        if (!getFlowObject().getOutgoingFlows().contains(flow)) {
            return false;
        }
        // Yes while it still holds a token of the instance, or while one can still arrive.
        return !getTokens(instance).isEmpty() || getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }

    /** The activity as an SLA condition targets it: its process, and its id there. */
    public SLATargetReference getSLATargetReference() {
        return new SLATargetReference(SLATargetReference.ITEM_TYPE_ACTIVITY,
            Reference.getLocalReference(getFlowObject().getBPDProcess().getProcessId()), getFlowObject().getBpmnId());
    }
}
