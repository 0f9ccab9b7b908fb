/*
 * Feeds new process instances into the simulation. Each firing creates an instance, sends its
 * first token out of the start event and schedules the next firing after a fresh delay, until the
 * process stops returning instances. The first firing also checks once whether any end event can
 * be reached and warns if not. Each firing then schedules the same token into every simulated
 * event sub-process of the process, after the firing delay of a start event found for that
 * sub-process.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Messages;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.SimulationJob;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.SimBPDProcessElement;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is responsible for supplying / generating tokens into the process its attached to.
 *
 * Start events never receive tokens via the startWork() interface. When this event fires,
 * the initial token is also handed directly to each simulated event sub-process of the process.
 */
public class StartEventImpl extends EventImpl implements StartEvent {

    public StartEventImpl(int type) {
        super(type);
    }

    public void setType(int type) {
        // Only types 1000, 1001 and 1002 pass; any other value fails the assertion before it is
        // stored.
        assertion(type == 1000 || type == 1001 || type == 1002, "StartEventTypeUnknown", Integer.valueOf(type));
        super.setType(type);
    }

    public long getFiringDelay() {
        // An upper bound of zero or less on the firing-time distribution is reported as a
        // simulation error naming the flow object, but the delay from the superclass is still
        // returned.
        if (getFiringTimeDistribution().getBounds().getTo() <= 0)
            getSimulation().error(UIMessages.getMessage("simulation.startEvent.error.firingDelayZero", LocaleUtils.getCurrentUserLocale(), new Object[]{getFlowObject().getName()}));
        return super.getFiringDelay();
    }

    public void schedule() {
        // schedule the first firing.
        scheduleNextStart();
    }

    protected void scheduleNextStart() {
        // The delay is drawn once and captured, so the job runs after it and records that same
        // value when it fires.
        final long firingDelay = getFiringDelay();

        SimulationJob job = new ForegroundSimulationJob() {
            public void execute(long time) {
                SimBPDProcessInstance instance = getFlowObject().getBPDProcess().createInstance(null);
                // A null instance ends the chain. Otherwise each job schedules exactly one
                // successor, so firings follow one another, each spaced by the next drawn delay.
                if (instance != null) {
                	fire(instance, firingDelay);
                    scheduleNextStart();
                }
            }
        };
        getSimulation().scheduleJobIn(job, firingDelay);
    }

    public void fire(SimBPDProcessInstance instance) {
    	// A direct firing records a delay of zero.
    	fire(instance, 0);
    }
    
    public void fire(SimBPDProcessInstance instance, long delayToRecord) {
        // The instance must belong to the process that owns this start event.
        assertion(instance.getProcess() == getFlowObject().getProcess(), "FireStartEventWrongBPD");

        Token token = createInitialToken(instance);
        getFlowObject().flowOut(null, token, false);

        recordNonIntermediateEvent(token, getFlowObject(), delayToRecord);

        // Only the first firing of this worker runs the end-point check.
        if (!endPointsChecked) {
            checkEndPoints(instance);
            endPointsChecked = true;
        }
        Iterator itr = getFlowObject().getBPDProcess().getEventSubprocesses().iterator();
        while(itr.hasNext()){
            final SimBPDFlowObject esub = (SimBPDFlowObject)itr.next();   
            // Event sub-processes that are not simulated are skipped and receive no token.
            if (!((SubProcessActivity)esub.getWorker()).getSubProcessSimulated()){ continue;}
            // Is an event sub process, which means the current event is a start event on the parent process, but
            //  we need to initiate a start event on the child process as well.
            //  NOTE: the token generated for the start event on this process is used for the child process,
            //         so that the same token is tracked.
            StartEventImpl start = null;
            Iterator it = ((SubProcessActivityImpl)esub.getWorker()).getSubProcess().getStartEvents().iterator();
            while(it.hasNext()){
                StartEvent se = (StartEvent)it.next();
                // The first active start event of an accepted type in the sub-process is used.
                if (se.getType() == 1000 ||
                    se.getType() == 1001 ||
                    se.getType() == 1002){
                    if (se.getActive()){
                        start = (StartEventImpl)se;
                        break;
                    }
                }
            }
            // fall back to the start events of the containing process
            if (start == null){
            	// The fallback takes the first start event of an accepted type in the process that
            	// contains the event sub-process, without checking whether it is active.
            	it = esub.getBPDProcess().getStartEvents().iterator();
            	while(it.hasNext()){
            		StartEvent se = (StartEvent)it.next();
            		if (se.getType() == 1000 ||
            				se.getType() == 1001 ||
            				se.getType() == 1002){
            			start = (StartEventImpl)se;
            			break;
            		}
            	}
            }
            // The chosen start event's firing delay, not this one's, sets when the sub-process
            // receives the token.
            final long firingDelay = start.getFiringDelay();
            final Token initialToken = token;
            getSimulation().scheduleJobIn(new ForegroundSimulationJob() {
                    public void execute(long time) {
                        // If the token is no longer active when the job runs, the sub-process is
                        // not entered.
                        if (initialToken.isActive()) {
                            ((SimBPDFlowObjectImpl)esub).acceptToken(initialToken);
                        }
                    }
            }, firingDelay);            
        }
    }

    protected Token createInitialToken(SimBPDProcessInstance instance) {
        return instance.createToken();
    }

    public void startWork(SimBPDFlow incomingFlow, Token token) {
        assertion(false, "StartEventNeverOnToken");
    }

    public void cancelWork(Token token) {
        assertion(false, "StartEventWorkOnToken");
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        return false;
    }

    /**
     * Scans the elements of the instance's process for end events, starting each reachability
     * check with an empty exclusion set, and stops at the first end event a token can reach. If
     * there are no end events, one warning is given; if end events exist but none can be reached,
     * another warning names this start event.
     */
    protected void checkEndPoints(SimBPDProcessInstance instance) {
        SimBPDProcess process = (SimBPDProcess) instance.getProcess();
        Iterator it = process.getElements().iterator();
        boolean endPointReached = false;
        boolean hasEndPoint = false;
        while (it.hasNext() && !endPointReached) {
            SimBPDProcessElement element = (SimBPDProcessElement) it.next();
            if (element instanceof SimBPDFlowObject) {
                SimBPDFlowObject flowObject = (SimBPDFlowObject) element;
                if (flowObject.getWorker() instanceof EndEvent) {
                    hasEndPoint = true;
                    endPointReached = flowObject.canTokenEverArrive(instance, new HashSet());
                }
            }
        }
        if (!hasEndPoint)
            getSimulation().warning(Messages.getMessage("ProcessNoEndPoints", process.getName()));
        else if (!endPointReached)
            getSimulation().warning(Messages.getMessage("CannotReachEndPointFromStartEvent", process.getName(), getFlowObject().getName()));
    }

    public void setInterruptParentProcess(boolean interrupt) {    	
    	this.interrupt = interrupt;    	
    }
    
    public boolean getInterruptParentProcess() {    	
    	return (interrupt);
    }
    
    private boolean interrupt = false;
    /**
     * Starts true; the event sub-process lookup in fire passes over start events set inactive.
     */
    private boolean active = true;
    /**
     * Set after the first firing, so checkEndPoints runs once per worker.
     */
    private boolean endPointsChecked;
}
