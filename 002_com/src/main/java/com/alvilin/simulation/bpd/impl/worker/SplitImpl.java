/*
 * Sends a token leaving a split along its outgoing flows, chosen by type. Type 1 passes it to the
 * flow object's general flowOut. Type 2 picks each non-default flow independently by its
 * percentage and falls back to the default flow when none is picked. Type 3 picks exactly one flow
 * from a weighted random histogram. Each routing records a start and finish of zero duration, and
 * canEverProduceTokenOnFlow applies the same percentages, so a flow the split can never choose is
 * reported as unreachable.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.data.analysis.Histogram;
import com.alvilin.data.analysis.Range;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectWorkerImpl;
import com.alvilin.simulation.bpd.worker.Split;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SplitImpl extends SimBPDFlowObjectWorkerImpl implements Split {
    public SplitImpl(int type) {
        setType(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void startWork(SimBPDFlow incomingFlow, Token token) {
        switch (getType()) {
            case 1:
                startANDWork(token);
                break;

            case 2:
                startORWork(token);
                break;

            case 3:
                startXORWork(token);
                break;

            default:
                assertion(false, "SplitTypeUnknown", Integer.valueOf(getType()));
                break;
        }
    }

    protected void startANDWork(Token token) {
        // split the token and flow it out all paths
        recordSplit(token);
        getFlowObject().flowOut(token, getOutgoingToken(token), true);
    }

    protected void startORWork(Token token) {
        SimBPDFlow defaultFlow = null;
        List flows = getFlowObject().getOutgoingFlows();
        List outFlows = new ArrayList(flows.size());
        for (int i = 0; i < flows.size(); i++) {
            SimBPDFlow flow = (SimBPDFlow) flows.get(i);

            // Each non-default flow gets its own draw: 100 times nextDouble lies in [0, 100), so a
            // 30 percent flow is taken when the draw is below 30, a 0 percent flow never and a 100
            // percent flow always. A default flow takes no draw, and if several are flagged the
            // last one is kept.
            if (flow.isDefault())
                defaultFlow = flow;
            else if ((100 * getSimulation().getRandom().nextDouble()) < flow.getPercentage())
                outFlows.add(flow);
        }

        recordSplit(token);

        // The default flow is used only when no other flow was picked; otherwise the token goes
        // out on the picked flows.
        if (outFlows.size() == 0 && defaultFlow != null) {
            if (defaultFlow != null)
                getFlowObject().flowOut(token, getOutgoingToken(token), defaultFlow, true);
            else
                getFlowObject().consumeToken(token);
        } else {
            getFlowObject().flowOut(token, getOutgoingToken(token), outFlows, true);
        }
    }

    protected void startXORWork(Token token) {
        recordSplit(token);
        // The sampled value is truncated to an int and used as an index into the outgoing flows,
        // matching the histogram's one bin per flow over the range from 0 to the flow count.
        int flowIndex = (int) getXORHistogram().random();
        SimBPDFlow flow = (SimBPDFlow) getFlowObject().getOutgoingFlows().get(flowIndex);
        getFlowObject().flowOut(token, getOutgoingToken(token), flow, true);
    }

    protected Histogram getXORHistogram() {
        // Built on first use and cached, so changes to the flows or their percentages after that
        // are not reflected.
        if (xorHistogram == null) {
            List flows = getFlowObject().getOutgoingFlows();
            xorHistogram = new Histogram(new Range(0d, flows.size()), flows.size());
            xorHistogram.setRandom(getSimulation().getRandom());

            int defaultIndex = -1;
            int defaultPercentage = 100;
            for (int i = 0; i < flows.size(); i++) {
                SimBPDFlow flow = (SimBPDFlow) flows.get(i);

                if (flow.isDefault())
                    defaultIndex = i;
                else {
                    xorHistogram.setWeightingAt(i, flow.getPercentage());
                    // Non-default flows are weighted by their percentage, and the running
                    // remainder of 100 is kept for the default flow.
                    defaultPercentage -= flow.getPercentage();
                }
            }

            // For example, percentages of 30 and 50 leave 20 for the default flow; if the others
            // reach 100 or more, the default's weight is not set.
            if (defaultIndex != -1 && defaultPercentage > 0)
                xorHistogram.setWeightingAt(defaultIndex, defaultPercentage);
        }

        return xorHistogram;
    }

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        if (!getFlowObject().getOutgoingFlows().contains(flow))
            return false;
        switch (getType()) {
            case 1:
                return canEverProduceTokenOnFlowAND(instance, flow, excludedFlows);

            case 2:
                return canEverProduceTokenOnFlowOR(instance, flow, excludedFlows);

            case 3:
                return canEverProduceTokenOnFlowXOR(instance, flow, excludedFlows);

            default:
                assertion(false, "SplitTypeUnknown", Integer.valueOf(getType()));
                return false;
        }
    }

    protected boolean canEverProduceTokenOnFlowAND(ProcessInstance instance, Flow flow, Set excludedFlows) {
        // Type 1 can produce a token on any of its outgoing flows exactly when a token can reach
        // the split.
        return getFlowObject().getOutgoingFlows().contains(flow) && getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }

    protected boolean canEverProduceTokenOnFlowOR(ProcessInstance instance, Flow flow, Set excludedFlows) {
        SimBPDFlow defaultFlow = null;
        List flows = getFlowObject().getOutgoingFlows();
        boolean have100 = false;
        for (int i = 0; i < flows.size(); i++) {
            SimBPDFlow outFlow = (SimBPDFlow) flows.get(i);

            if (outFlow.isDefault())
                defaultFlow = outFlow;
            else {
                int percentage = outFlow.getPercentage();
                // A zero-percent flow is never drawn, so it can never get a token.
                if (percentage == 0) {
                    if (flow == outFlow)
                        return false; // can never get a token on this flow - it is zero percent
                } else {
                    if (flow == outFlow)
                        return getFlowObject().canTokenEverArrive(instance, excludedFlows); // can get a token on this flow

                    // A 100 percent flow is always drawn, so the default flow is never used.
                    if (percentage == 100)
                        have100 = true;
                }
            }
        }

        // if we get this far, we could have found a default flow.
        // the default flow can get a token unless one of the non-default flows is always taken.
        if (flow == defaultFlow) {
            // have100 covers every non-default flow, since the loop returns early only for the
            // queried flow, which here is the default.
            if (have100)
                return false; // we have a 100% weighting, so the default will never get a token.
            else
                return getFlowObject().canTokenEverArrive(instance, excludedFlows); // can get a token on this flow
        }

        // An outgoing flow that is neither a non-default match nor the default gets false.
        return false;
    }

    protected boolean canEverProduceTokenOnFlowXOR(ProcessInstance instance, Flow flow, Set excludedFlows) {
        List flows = getFlowObject().getOutgoingFlows();
        // A zero histogram weight means the random pick can never choose this flow.
        if (getXORHistogram().getWeightingAt(flows.indexOf(flow)) == 0d)
            return false;
        else
            return getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }

    protected void recordSplit(Token token) {
        getSimulation().getCurrentTime();
        // Start and finish are tracked back to back with zero durations, so passing through a
        // split adds no time.
        trackFlowObjectStart(token);
        trackFlowObjectFinish(token, 0L, 0L);
    }

    private int type;
    private Histogram xorHistogram;
}
