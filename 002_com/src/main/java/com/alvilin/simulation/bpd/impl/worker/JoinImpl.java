/*
 * Holds tokens that reach a join until its type's merge rule lets one token continue to the
 * outgoing side. Arriving tokens are queued per process instance in an array of lists kept as
 * instance state, with one list per incoming flow in the order of getIncomingFlows(). Type 1 waits
 * for a token on every incoming flow and merges them into one. Type 2 also fires when the empty
 * incoming flows can never receive a token, and otherwise waits on the instance's marking
 * listener. Type 3 passes each token straight on. The canEverProduceTokenOnFlow methods answer
 * reachability queries from the same queued state.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.SimBPDTokenMarkingListener;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectWorkerImpl;
import com.alvilin.simulation.bpd.worker.Join;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class JoinImpl extends SimBPDFlowObjectWorkerImpl implements Join {
    public JoinImpl(int type) {
        setType(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Dispatches on the type set at construction: 1 runs the AND rule, 2 the OR rule and 3 the XOR
     * rule. Any other value is reported through assertion.
     */
    public void startWork(SimBPDFlow incomingFlow, Token token) {
        switch (getType()) {
            case 1:
                startANDWork(incomingFlow, token);
                break;
            case 2:
                startORWork(incomingFlow, token);
                break;
            case 3:
                startXORWork(incomingFlow, token);
                break;
            default:
                assertion(false, "JoinTypeUnknown", Integer.valueOf(getType()));
                break;
        }
    }

    protected void startANDWork(SimBPDFlow incomingFlow, Token token) {
        // for and joins we wait for a token to arrive on all our incoming flows before starting.
        List[] waitingTokens = updateWaitingTokens(incomingFlow, token);

        // check if there is a token waiting at each join
        boolean canProceed = true;
        // The scan stops at the first empty queue. For example, with three incoming flows and
        // tokens queued on flows 0 and 2, an arrival on flow 1 makes all three non-empty and the
        // join fires, while the earlier arrivals only stayed queued.
        for (int i = waitingTokens.length - 1; i >= 0; i--) {
            if (waitingTokens[i].size() == 0) {
                canProceed = false;
                break;
            }
        }

        if (canProceed) {
            // take a token off each incoming flow.
            boolean tokenFound = false;
            for (int i = waitingTokens.length - 1; i >= 0; i--) {
                // Removes the oldest token from each queue, and the assertion after the loop
                // checks that the token that just arrived is one of these heads.
                Token removed = (Token) waitingTokens[i].remove(0);
                if (removed == token) {
                    tokenFound = true;
                } else {
                    // Every other head is consumed at the join and merged into the arriving token,
                    // so a single token carrying the merged data continues.
                    getFlowObject().consumeToken(removed);
                    token.merge(removed);
                }
            }
            assertion(tokenFound, "ANDJoinReady");

            // we can now proceed
            flowOutNow(token);
        }
    }

    protected void startORWork(SimBPDFlow incomingFlow, Token token) {
        // for or joins, we route a token when tokens exist on all incoming flows, or if the
        // empty incoming flows can never get one.
        List[] waitingTokens = updateWaitingTokens(incomingFlow, token);
        // The marking listener re-runs checkOR later with a null token, so the decision is kept
        // out of this method.
        checkOR((SimBPDProcessInstance) token.getInstance(), waitingTokens, token);
    }

    /**
     * Decides from the queued state alone whether the OR join can fire; token is the one that just
     * arrived, or null when called from the marking listener.
     */
    protected void checkOR(final SimBPDProcessInstance instance, List[] waitingTokens, Token token) {
        // check if there is a token waiting at each join
        boolean allIncomingFlowsHaveTokens = true;
        for (int i = waitingTokens.length - 1; i >= 0; i--) {
            if (waitingTokens[i].size() == 0) {
                allIncomingFlowsHaveTokens = false;
                break;
            }
        }

        // This branch needs the arriving token, as the assertion below requires.
        if (allIncomingFlowsHaveTokens) {
            // take a token off each incoming flow.

            assertion(token != null, "OnlyHaveTokenOnIncomingFlows");

            // As in the AND case the arriving token must be among the removed heads, but here the
            // other heads are only consumed and not merged into it.
            boolean tokenFound = false;
            for (int i = waitingTokens.length - 1; i >= 0; i--) {
                Token removed = (Token) waitingTokens[i].remove(0);
                if (removed == token) {
                    tokenFound = true;
                } else {
                    getFlowObject().consumeToken(removed);
                }
            }
            assertion(tokenFound, "ORJoinReady");

            // we can now proceed
            flowOutNow(token);
        } else {
            // canProceed stays true only while every empty incoming flow is found unable to ever
            // receive a token for this instance.
            boolean canProceed = true;
            int flowsWithWaitingTokens = 0;
            Set excludedFlows = new HashSet();
            for (int i = waitingTokens.length - 1; i >= 0; i--) {
                if (waitingTokens[i].size() == 0) {
                    // Once one empty flow can still get a token the outcome is fixed, so later
                    // empty flows are not checked, though non-empty flows are still counted.
                    if (canProceed) {
                        Flow flow = (Flow) getFlowObject().getIncomingFlows().get(i);

                        // don't get caught in a closed OR loop
                        excludedFlows.addAll(getFlowObject().getOutgoingFlows());
                        // With this join's outgoing flows excluded, a path that leaves the join
                        // and comes back into it is not counted as a way for the empty flow to get
                        // a token.
                        if (flow.canTokenEverFlow(instance, excludedFlows)) {
                            canProceed = false;
                        }
                        // Clearing the set makes each empty flow's check start from only the
                        // outgoing flows.
                        excludedFlows.clear();
                    }
                } else {
                    flowsWithWaitingTokens++;
                }
            }

            // With no token queued on any flow there is nothing to send and nothing to wait for,
            // so nothing happens.
            if (flowsWithWaitingTokens != 0) {
                if (canProceed) {
                    // take a token off each incoming flow, if there is a token.
                    Token flowOutToken = null;
                    // The loop runs from the last incoming flow down, so the token from the
                    // highest-numbered non-empty flow continues and the other distinct tokens are
                    // consumed without merging.
                    for (int i = waitingTokens.length - 1; i >= 0; i--) {
                        if (waitingTokens[i].size() != 0) {
                            Token removed = (Token) waitingTokens[i].remove(0);
                            if (flowOutToken == null) {
                                flowOutToken = removed;
                            } else if (flowOutToken != removed) {
                                getFlowObject().consumeToken(removed);
                            }
                        }
                    }

                    assertion(flowOutToken != null, "NoTokenReadyForFlowOut");
                    flowOutNow(flowOutToken);
                } else {
                    // At most one listener is added per instance; it re-runs checkOR on each
                    // marking change, re-reads the current state and does nothing once it is gone.
                    if (listenedInstances.containsKey(instance)) {
                        return;
                    }
                    listenedInstances.put(instance, Boolean.TRUE);
                    instance.addTokenMarkingListener(new SimBPDTokenMarkingListener() {
                        public void markingMayHaveChanged() {
                            List[] waitingTokens = (List[]) getInstanceState(instance);
                            if (waitingTokens != null) {
                                checkOR(instance, waitingTokens, null);
                            }
                        }
                    });

                }
            }
        }
    }

    protected void startXORWork(SimBPDFlow incomingFlow, Token token) {
        // once any token arrives at an XOR join, we simply propagate it.
        flowOutNow(token);
    }

    /**
     * Hands the token to the flow object's flowOut together with the outgoing token that
     * getOutgoingToken picks for it.
     */
    protected void flowOutNow(Token token) {
        getFlowObject().flowOut(token, getOutgoingToken(token), true);
    }

    /**
     * Updates the list of tokens that have been waiting on
     * incoming flows.  If no tokens have been recorded for the
     * instance yet, create the internal data structure which is
     * indexed against the incoming flows.
     */
    protected List[] updateWaitingTokens(SimBPDFlow incomingFlow, Token token) {
        // The array length is the number of incoming flows when the array is first created for an
        // instance, and it stays that size afterwards.
        int incomingFlowCount = getFlowObject().getIncomingFlows().size();

        List[] flowTokens = (List[]) getInstanceState(token.getInstance());
        if (flowTokens == null) {
            flowTokens = new List[incomingFlowCount];
            for (int i = 0; i < incomingFlowCount; i++) {
                flowTokens[i] = new ArrayList();
            }

            putInstanceState(token.getInstance(), flowTokens);
        }

        // The arriving flow's position in getIncomingFlows() selects its queue; a flow that is not
        // incoming fails the assertion.
        int flowIndex = getFlowObject().getIncomingFlows().indexOf(incomingFlow);
        assertion(flowIndex != -1, "TokenFromUnknownFlow");

        // Repeated arrivals on the same flow queue up in arrival order, and each firing takes only
        // the head.
        flowTokens[flowIndex].add(token);

        return flowTokens;
    }

    /**
     * Only this join's outgoing flows can ever get a token from it; for those, the per-type rule
     * decides.
     */
    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        if (!getFlowObject().getOutgoingFlows().contains(flow)) {
            return false;
        }

        switch (getType()) {
            case 1:
                return canEverProduceTokenOnFlowAND(instance, flow, excludedFlows);
            case 2:
                return canEverProduceTokenOnFlowOR(instance, flow, excludedFlows);
            case 3:
                return canEverProduceTokenOnFlowXOR(instance, flow, excludedFlows);
            default:
                assertion(false, "JoinTypeUnknown", Integer.valueOf(getType()));
                return false;
        }
    }

    protected boolean canEverProduceTokenOnFlowAND(ProcessInstance instance, Flow flow, Set excludedFlows) {
        List incomingFlows = getFlowObject().getIncomingFlows();
        if (incomingFlows.size() == 0) {
            return false;
        }

        List[] flowTokens = (List[]) getInstanceState(instance);

        // This is the same as checking that a token can arrive on all incoming flows that don't
        // have an actual token waiting there.
        boolean rc = true;
        // Queued tokens already satisfy their flows, so only empty incoming flows are asked
        // canTokenEverFlow, and the loop stops at the first one that cannot. For example, with two
        // incoming flows and a token queued on flow 0, only flow 1 is asked; with no state yet,
        // every incoming flow is asked.
        for (int i = incomingFlows.size() - 1; rc && i >= 0; i--) {
            if (flowTokens == null || flowTokens[i].size() == 0) {
                rc = ((Flow) incomingFlows.get(i)).canTokenEverFlow(instance, excludedFlows);
            }
        }

        return rc;
    }

    protected boolean canEverProduceTokenOnFlowOR(ProcessInstance instance, Flow flow, Set excludedFlows) {
        List incomingFlows = getFlowObject().getIncomingFlows();
        if (incomingFlows.size() == 0) {
            return false;
        }

        List[] flowTokens = (List[]) getInstanceState(instance);
        boolean rc = false;
        // One incoming flow that has a queued token or can still get one is enough, and the loop
        // stops at the first such flow.
        for (int i = incomingFlows.size() - 1; !rc && i >= 0; i--) {
            if (flowTokens != null && flowTokens[i].size() != 0) {
                rc = true;
            } else {
                rc = ((Flow) incomingFlows.get(i)).canTokenEverFlow(instance, excludedFlows);
            }
        }

        return rc;
    }

    protected boolean canEverProduceTokenOnFlowXOR(ProcessInstance instance, Flow flow, Set excludedFlows) {
        // For type 3 the answer depends only on whether a token can ever arrive at the join
        // itself.
        return getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }

    /**
     * Records the start of a wait and stores the current simulation time on the token under this
     * class's private key.
     */
    protected void recordJoinStartWaiting(Token token) {
        long time = getSimulation().getCurrentTime();
        trackFlowObjectStart(token);

        token.putValue(JOIN_START_WAITING_TIME_TOKEN_KEY, Long.valueOf(time));
    }

    protected void recordJoinFinishWaiting(Token token) {
        long time = getSimulation().getCurrentTime();
        // The stored start time is removed, so each wait is closed once. With a start at 40 and a
        // current time of 100, the wait of 60 is passed as both tracked durations.
        Long startTime = (Long) token.removeValue(JOIN_START_WAITING_TIME_TOKEN_KEY);
        assertion(startTime != null, "JoinStartWaitTimeNotFound");

        long waitTime = time - startTime.longValue();
        trackFlowObjectFinish(token, waitTime, waitTime);
    }

    private int type;

    /**
     * Keys are process instances that already have an OR listener; as a WeakHashMap it drops an
     * entry once its instance is no longer otherwise reachable.
     */
    private final Map listenedInstances = new WeakHashMap();

    /**
     * A private object used as the token value key, so no code outside this class can refer to the
     * stored start time.
     */
    private static final Object JOIN_START_WAITING_TIME_TOKEN_KEY = new Object();
}
