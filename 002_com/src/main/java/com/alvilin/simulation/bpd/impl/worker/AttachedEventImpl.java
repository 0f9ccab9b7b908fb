package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;

import java.util.List;
import java.util.Set;

/**
 * A simulated event on an activity's boundary. Either it fires after its firing delay while the
 * activity still works on the token, or (flowOnActivityComplete) it decides by percentage when
 * the activity completes. Firing sends a token along the event's flow; a closing event takes the
 * activity's token away, a non-closing one sends a copy and lets the activity go on.
 */
public class AttachedEventImpl extends EventImpl implements AttachedEvent {
    private Activity activity;
    private boolean simulate = true;
    private boolean closeActivityOnFire;
    private boolean repeatable;
    private boolean realSimulation;
    private boolean flowOnActivityComplete;
    private int flowOnActivityCompletePercentage;

    public AttachedEventImpl(int type) {
        super(type);
    }

    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public void setSimulate(boolean simulate) { this.simulate = simulate; }
    public void setCloseActivityOnFire(boolean close) { this.closeActivityOnFire = close; }
    public boolean getCloseActivityOnFire() { return closeActivityOnFire; }
    public void setRepeatable(boolean repeatable) { this.repeatable = repeatable; }
    public void setRealSimulation(boolean realSimulation) { this.realSimulation = realSimulation; }
    public void setFlowOnActivityComplete(boolean flowOnActivityComplete) { this.flowOnActivityComplete = flowOnActivityComplete; }
    public void setFlowOnActivityCompletePercentage(int percentage) { this.flowOnActivityCompletePercentage = percentage; }

    public SimBPDFlow getOutFlow() {
        List flows = getFlowObject().getOutgoingFlows();
        return flows.isEmpty() ? null : (SimBPDFlow) flows.get(0);
    }

    public void startWork(Token token) {
        assertion(false, "AttachedEventNeverOnToken");
    }

    public void activityStarted(final Token token) {
        // An attached event fires on a timer only if it is simulated, decides by firing time
        // rather than at completion, and has a flow to send the token on. Exception events wait
        // for handleActivityException instead.
        if (!simulate || flowOnActivityComplete || getType() == TYPE_EXCEPTION || getOutFlow() == null) {
            return;
        }
        scheduleFiring(token);
    }

    private void scheduleFiring(final Token token) {
        // A new delay is drawn for every scheduling, so each repeat of a repeatable event waits a
        // fresh draw.
        final long delay = getFiringDelay();
        getSimulation().scheduleJobIn(new ForegroundSimulationJob() {
            public void execute(long time) {
                // The activity may have finished, or the token may have been consumed, before the
                // delay runs out. An inactive token means the event no longer applies.
                if (token.isActive() && getOutFlow() != null) {
                    fire(token);
                    // Only a non-closing repeatable event fires again. With a zero delay it would
                    // reschedule at the same moment without end, so it repeats only when the delay
                    // is above 0.
                    if (!closeActivityOnFire && repeatable && delay > 0) {
                        scheduleFiring(token);
                    }
                }
            }
        }, delay);
    }

    public boolean activityCompleted(Token token) {
        if (!simulate || !flowOnActivityComplete || getOutFlow() == null) {
            return false;
        }
        // The draw is scaled to percent. A percentage of 25 fires when the scaled draw is below
        // 25, about a quarter of completions.
        if (100 * getSimulation().getRandom().nextDouble() < flowOnActivityCompletePercentage) {
            fire(token);
            // Only a closing event reports the token as taken. After a non-closing one, the
            // activity's token flows on as usual.
            return closeActivityOnFire;
        }
        return false;
    }

    public boolean handleActivityException(Token token) {
        // An exception event with an outgoing flow always catches the exception, and returning
        // true tells the activity it is handled.
        if (!simulate || getType() != TYPE_EXCEPTION || getOutFlow() == null) {
            return false;
        }
        fire(token);
        return true;
    }

    /**
     * Sends a token along the event's flow; a closing event then takes the activity's token away.
     */
    protected void fire(Token token) {
        // a token of its own, so the event's timeline record does not touch the activity's
        Token eventToken = ((SimBPDProcessInstance) token.getInstance()).createToken();
        // The event is recorded before the token flows out, so the timeline shows it ahead of
        // whatever the flow reaches next.
        recordNonIntermediateEvent(eventToken, getFlowObject(), 0);
        getFlowObject().flowOut(null, eventToken, getOutFlow(), false);
        // The activity's work is cancelled before its token is consumed.
        if (closeActivityOnFire) {
            activity.cancelWork(token);
            activity.getFlowObject().consumeToken(token);
        }
    }

    /**
     * The flow argument is not looked at. The event can put a token on its flow only while its
     * activity can receive one.
     */
    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        return activity != null && activity.getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }
}
