package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A simulated sequence flow. A token placed on it is recorded as a traversal and handed to the
 * target flow object in the same time unit.
 */
public class SimBPDFlowImpl extends SimBPDProcessElementImpl implements SimBPDFlow
{
    private SimBPDFlowObject source;
    private SimBPDFlowObject target;
    private int percentage;
    private boolean isDefault;
    /**
     * Tokens placed on this flow. canTokenEverFlow reads them, and removeToken takes them off.
     */
    private List tokens = new ArrayList();

    public SimBPDFlowObject getSource() { return source; }
    public void setSource(SimBPDFlowObject source) { this.source = source; }
    public SimBPDFlowObject getTarget() { return target; }
    public void setTarget(SimBPDFlowObject target) { this.target = target; }
    public int getPercentage() { return percentage; }
    public void setPercentage(int percentage) { this.percentage = percentage; }
    public boolean isDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }

    /**
     * A new token of the same instance, carrying the placed token's values and flow count, is
     * recorded on the timeline and handed to the target at once, so the instance never runs out
     * of active tokens between two flow objects. The placed token stays with its sender, which
     * may release it.
     */
    public void placeToken(Token token)
    {
        assertion(target != null, "FlowNoTarget");
        // A new token of the same instance, so the sender keeps its own.
        Token flowing = ((SimBPDProcessInstance) token.getInstance()).createToken();
        flowing.merge(token);
        flowing.incrementFlowCount();
        // Only SimBPDProcessInstanceImpl instances have their flow count checked.
        if (flowing.getInstance() instanceof SimBPDProcessInstanceImpl) {
            ((SimBPDProcessInstanceImpl) flowing.getInstance()).checkFlowCount(flowing);
        }
        // Listed before it is handed on, so while the target is working, canTokenEverFlow still
        // finds it here.
        tokens.add(flowing);
        trackTraversal(flowing);
        target.acceptToken(this, flowing);
    }

    public void removeToken(Token token)
    {
        tokens.remove(token);
    }

    /**
     * A flow already looked at is not looked at again, which ends the search around loops.
     */
    public boolean canTokenEverFlow(ProcessInstance instance, Set excludedFlows)
    {
        if (excludedFlows.contains(this)) {
            return false;
        }
        excludedFlows.add(this);
        // A token of this instance still on the flow means the answer is yes.
        for (Object t : tokens) {
            if (((Token) t).getInstance() == instance) {
                return true;
            }
        }
        // A flow with no source can never get a token except by one already on it.
        return source != null && source.canEverProduceTokenOnFlow(instance, this, excludedFlows);
    }

    protected void trackTraversal(Token token)
    {
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
        // Reports both the root instance's process and the process this flow belongs to, which
        // differ inside subprocesses.
        getSimulation().getTimelineSink().flowTraversed(getSimulation().getCurrentTime(),
                instance.getRootInstance().getProcess().getProcessGuid(),
                instance.getRootInstance().getProcess().getSnapshotId(),
                instance.getId(),
                getBPDProcess().getProcessGuid(),
                getTrackingId(),
                getBPDProcess().getSnapshotId());
    }
}
