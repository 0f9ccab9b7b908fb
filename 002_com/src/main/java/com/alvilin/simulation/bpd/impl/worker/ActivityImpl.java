package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.data.analysis.Distribution;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.SimulationJob;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectWorkerImpl;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A simulated activity: each arriving token is held for a time drawn from the execution time
 * distribution, then flows on. Attached events are told when work on a token starts and ends,
 * and may take the token instead.
 */
public class ActivityImpl extends SimBPDFlowObjectWorkerImpl implements Activity {
    private static final Object START_TIME_TOKEN_KEY = new Object();
    private static final Object EXEC_START_TIME_TOKEN_KEY = new Object();
    private static final Object JOB_TOKEN_KEY = new Object();

    private Distribution execTimeDistribution;
    private boolean consumesWorkerTime;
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

    public void addAttachedEvent(AttachedEvent event) {
        attachedEvents.add(event);
        event.setActivity(this);
    }

    public List getAttachedEvents() {
        return attachedEvents;
    }

    public void startWork(SimBPDFlow incomingFlow, Token token) {
        startWork(token);
    }

    public void startWork(Token token) {
        token.putValue(START_TIME_TOKEN_KEY, Long.valueOf(getSimulation().getCurrentTime()));
        trackFlowObjectStart(token);
        for (Iterator it = attachedEvents.iterator(); it.hasNext();) {
            ((AttachedEvent) it.next()).activityStarted(token);
        }
        startActivityWork(token);
    }

    /**
     * Holds the token for the execution time, then finishes it unless an attached event took it.
     */
    protected void startActivityWork(final Token token) {
        recordActivityStartExecuting(token);
        getTokens(token.getInstance()).add(token);
        SimulationJob job = new ForegroundSimulationJob() {
            public void execute(long time) {
                token.removeValue(JOB_TOKEN_KEY);
                getTokens(token.getInstance()).remove(token);
                if (!token.isActive()) {
                    return;
                }
                for (Iterator it = attachedEvents.iterator(); it.hasNext();) {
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
        execTimeDistribution.setRandom(getSimulation().getRandom());
        return Math.max(0L, (long) (execTimeDistribution.random() * 1000));
    }

    /** the tokens of the instance this activity is working on */
    protected List getTokens(ProcessInstance instance) {
        List tokens = (List) getInstanceState(instance);
        if (tokens == null) {
            tokens = new ArrayList();
            putInstanceState(instance, tokens);
        }
        return tokens;
    }

    protected void recordActivityStartExecuting(Token token) {
        token.putValue(EXEC_START_TIME_TOKEN_KEY, Long.valueOf(getSimulation().getCurrentTime()));
    }

    /**
     * Records the traversal on the timeline with the total time since the token arrived and the
     * time spent executing; an unfinished (failed) activity records nothing.
     */
    protected void recordActivityFinish(Token token, boolean completed) {
        long now = getSimulation().getCurrentTime();
        Long start = (Long) token.removeValue(START_TIME_TOKEN_KEY);
        Long execStart = (Long) token.removeValue(EXEC_START_TIME_TOKEN_KEY);
        if (completed && start != null) {
            trackFlowObjectFinish(token, now - start.longValue(),
                                  execStart == null ? 0 : now - execStart.longValue());
        }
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
    }

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        if (!getFlowObject().getOutgoingFlows().contains(flow)) {
            return false;
        }
        return !getTokens(instance).isEmpty() || getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }
}
