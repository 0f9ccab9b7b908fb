/*
 * Limits the base path mode to flows whose sequence-flow line type is 0, casting each flow's
 * connection model to a sequence flow.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;

public class HappyPathVisualizationMode extends PathBasedVisualizationMode
{
    protected boolean filter(BPDFlow flow)
    {
        BPDSequenceFlowImpl seqFlow = (BPDSequenceFlowImpl) flow.getConnectionModel();
        // line type 0 marks the happy (normal) path
        return seqFlow.getLineType() == 0;
    }

    protected String getDisplayName()
    {
        return "Happy Path";
    }
}
