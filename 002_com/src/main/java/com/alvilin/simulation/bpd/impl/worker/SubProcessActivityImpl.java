/*
 * Starts a simulated child process when a subprocess activity begins and resumes the parent token
 * when the child ends. When simulation is enabled, startActivityWork picks a start event, creates
 * a child instance tied to the token's instance and fires the event. It parks the token in the
 * activity's token collection and stores the child on the token under a private key. Listeners on
 * the child decide whether the token flows out, cancels the parent or raises an exception there.
 * cancelTask reads that key to cancel a child that is still running.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.simulation.Messages;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.SimBPDProcessInstanceListener;
import com.alvilin.simulation.bpd.impl.SimBPDProcessInstanceImpl;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SubProcessActivityImpl extends ActivityImpl implements SubProcessActivity {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = SubProcessActivityImpl.class.getName();
    /**
     * When false, startActivityWork hands the token to the ActivityImpl behaviour and no child
     * instance is created.
     */
    private boolean subProcessSimulated;
    private SimBPDProcess subProcess;
    /**
     * Private identity key, so only this class can store or read the child instance on a token; it
     * is set when the child starts and removed by whichever listener callback fires first.
     */
    private static final Object SUB_PROCESS_INSTANCE_TOKEN_KEY = new Object();
    /**
     * Compared with 3 in startActivityWork to decide whether an interrupting start event clears
     * the rest of the parent instance.
     */
    private int type;

    public SubProcessActivityImpl(int type) {
        setType(type);
    }

    public boolean getSubProcessSimulated() {
        return subProcessSimulated;
    }

    public void setSubProcessSimulated(boolean subProcessSimulated) {
        this.subProcessSimulated = subProcessSimulated;
    }

    public SimBPDProcess getSubProcess() {
        return subProcess;
    }

    public void setSubProcess(SimBPDProcess subProcess) {
        this.subProcess = subProcess;
    }

    /**
     * Picks the start event in two passes over the subprocess's start events: the first pass takes
     * the first normal, message or injection event that is active, and the second takes the first
     * of those types regardless of active. For example, with an inactive normal event followed by
     * an active message event, the message event wins; with both inactive, the normal event wins.
     */
    protected void startActivityWork(final Token token) {
        final String METHOD_NAME = "startActivityWork";

        if (getSubProcessSimulated()) {

            // If we can find a start event that is active in the subprocess, use it.
            // Otherwise, use the first matching start event of the subprocess.

            StartEvent startEvent = null;
            Iterator it = getSubProcess().getStartEvents().iterator();

            while (it.hasNext()) {
                StartEvent se = (StartEvent) it.next();
                if ((se.getType() == StartEvent.TYPE_NORMAL
                        || se.getType() == StartEvent.TYPE_MESSAGE
                        || se.getType() == StartEvent.TYPE_INJECTION)
                        && se.getActive()) {
                    startEvent = se;
                    break;
                }
            }

            if (startEvent == null) {

                it = getSubProcess().getStartEvents().iterator();
                while (it.hasNext()) {
                    StartEvent se = (StartEvent) it.next();
                    if (se.getType() == StartEvent.TYPE_NORMAL
                            || se.getType() == StartEvent.TYPE_MESSAGE
                            || se.getType() == StartEvent.TYPE_INJECTION) {
                        startEvent = se;
                        break;
                    }
                }
            }

            // With no usable start event the token is consumed rather than flowed out, so the
            // parent path stops at this activity after the warning.
            if (startEvent == null) {
                getSimulation().warning(Messages.getMessage(
                        "StartEventSubProcessNotFound", getSubProcess().getName()));
                getFlowObject().consumeToken(token);
                return;
            }

            // Now start the subprocess and wait for listeners to complete.

            final SimBPDProcessInstance instance =
                    getSubProcess().createInstance((SimBPDProcessInstance) token.getInstance());

            // The child is created with the token's own instance as its argument, and the chosen
            // event is fired into that new child.
            startEvent.fire(instance);

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, Messages.getMessage(
                        "StartingSubProcess", instance.getName()));
            }
            assertion(instance != null, "SubProcessNoLimit");
            // Keeping the child on the token lets cancelTask reach it later, since nothing else in
            // this class holds the instance.
            token.putValue(SUB_PROCESS_INSTANCE_TOKEN_KEY, instance);
            recordActivityStartExecuting(token);
            // The token stays in this collection while the child runs; each listener callback
            // removes it before doing anything else.
            getTokens(token.getInstance()).add(token);

            // All three callbacks clean up the token first and then act only if the token is still
            // active, so a token that was cancelled in the parent meanwhile is neither flowed out
            // nor finished again.
            instance.addListener(new SimBPDProcessInstanceListener() {
                // Normal completion records a successful finish and moves the token to the
                // activity's outgoing flow.
                public void instanceCompleted(SimBPDProcessInstance instance) {
                    final String METHOD_NAME = "instanceCompleted";
                    getTokens(token.getInstance()).remove(token);
                    token.removeValue(SUB_PROCESS_INSTANCE_TOKEN_KEY);
                    if (token.isActive()) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, Messages.getMessage(
                                    "SubProcessComplete", instance.getName()));
                        }
                        recordActivityFinish(token, true);
                        getFlowObject().flowOut(token, getOutgoingToken(token), true);
                    }
                }


                public void instanceCancelled(SimBPDProcessInstance instance, boolean cancelAll) {
                    final String METHOD_NAME = "instanceCancelled";
                    getTokens(token.getInstance()).remove(token);
                    token.removeValue(SUB_PROCESS_INSTANCE_TOKEN_KEY);
                    if (token.isActive()) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, Messages.getMessage(
                                    "SubProcessCancelled", instance.getName()));
                        }
                        // A cancel-all in the child records an unsuccessful finish and cancels the
                        // parent with the same flag; a plain cancel is treated like completion and
                        // the token flows on.
                        if (cancelAll) {
                            recordActivityFinish(token, false);
                            // Propagate the cancellation to the parent instance.
                            ((SimBPDProcessInstance) token.getInstance()).cancel(cancelAll);
                        } else {
                            recordActivityFinish(token, true);
                            getFlowObject().flowOut(token, getOutgoingToken(token), true);
                        }
                    }
                }

                public void instanceException(SimBPDProcessInstance instance) {
                    final String METHOD_NAME = "instanceException";
                    getTokens(token.getInstance()).remove(token);
                    token.removeValue(SUB_PROCESS_INSTANCE_TOKEN_KEY);

                    if (token.isActive()) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, Messages.getMessage(
                                    "SubProcessCancelledException", instance.getName()));
                        }
                        // Give the attached events a chance to handle the exception
                        Iterator it = getAttachedEvents().iterator();
                        // Attached events are asked in order and the first one that returns true
                        // takes over the token, so neither the finish is recorded nor the
                        // exception rethrown.
                        while (it.hasNext()) {
                            AttachedEvent attachedEvent = (AttachedEvent) it.next();
                            if (attachedEvent.handleActivityException(token)) {
                                return;
                            }
                        }

                        // No one handled the exception. Pass it up!

                        recordActivityFinish(token, true);
                        ((SimBPDProcessInstance) token.getInstance()).throwException();
                    }
                }
            });

            // If the activity is of type 3 and the subprocess start event that was used
            // interrupts the parent process, cancel everything else in the parent process
            // except this token and cancel the parent when the child process completes.

            if (getType() == 3
                && startEvent.getInterruptParentProcess()) {

                ((SimBPDProcessInstanceImpl) token.getInstance()).cancelAllExcept(token);

                // Registered only for the interrupting case: once the child completes, the parent
                // instance is cancelled with cancelAll false.
                instance.addListener(new SimBPDProcessInstanceListener() {

                    public void instanceCompleted(SimBPDProcessInstance instance) {
                        // cancel the parent process when the subprocess completes
                        ((SimBPDProcessInstance) token.getInstance()).cancel(false);
                    }

                    public void instanceCancelled(SimBPDProcessInstance instance, boolean cancelAll) {}
                    public void instanceException(SimBPDProcessInstance instance) {}
                });
            }

        } else {
            super.startActivityWork(token);
        }
    }

    /**
     * The superclass cancel runs first, then any child still recorded on the token is cancelled;
     * after a listener has cleared the key the lookup returns null and nothing more happens.
     */
    protected void cancelTask(Token token) {
        super.cancelTask(token);
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getValue(SUB_PROCESS_INSTANCE_TOKEN_KEY);
        if (instance != null) {
            instance.cancel(false);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
