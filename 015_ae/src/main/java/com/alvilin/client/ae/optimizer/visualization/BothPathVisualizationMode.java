/*
 * Reuses the path mode's data points, recoloring some sequence flows, and names the mode "Path"
 * for recommendation text.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;

import org.eclipse.swt.graphics.Color;

/**
 * Path visualization mode that swaps the red and blue channels of the color
 * for sequence flows of line type 0.
 */
public class BothPathVisualizationMode extends PathBasedVisualizationMode
{
    /**
     * The connection model is always cast to BPDSequenceFlowImpl. For line type 0, a new Color is
     * built from the parent's color with red and blue swapped, keeping the label; a null color
     * stays null. Other line types pass through unchanged.
     */
    public VisualizationMode.DataPoint getValue(BPDFlow flow)
    {
        BPDSequenceFlowImpl seqFlow = (BPDSequenceFlowImpl)flow.getConnectionModel();
        if (seqFlow.getLineType() == 0)
        {
            VisualizationMode.DataPoint value = super.getValue(flow);
            if (value == null)
                return null;
            Color color = value.getColor(), newColor = null;
            if (color != null)
                newColor = new Color(null, color.getBlue(), color.getGreen(), color.getRed());
            return new VisualizationMode.DataPoint(newColor, value.getLabelText());
        }
        else
        {
            return super.getValue(flow);
        }
    }

    protected String getDisplayName()
    {
        return "Path";
    }
}
