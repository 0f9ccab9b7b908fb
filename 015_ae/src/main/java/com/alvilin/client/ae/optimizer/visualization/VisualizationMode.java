package com.alvilin.client.ae.optimizer.visualization;

import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.persistence.Participant;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * A way of colouring the diagram (the heat map) from the loaded datasets: its settings controls,
 * the value and colour of each diagram object and participant, its hover charts and its reports.
 */
public interface VisualizationMode
{
    void addControls(Composite settingsPanel);

    void removeControls(Composite settingsPanel);

    /**
     * The halo colour and label of a flow object, or null to leave it undecorated.
     */
    DataPoint getValue(BPDFlowObject flowObject);

    /**
     * The value of a flow. Node-based modes always return null here, so flows stay uncoloured.
     */
    DataPoint getValue(BPDFlow flow);

    DataPoint getValue(Participant participant);

    /**
     * The object's value on the colour scale, 0..100 for one dataset and the percentage change
     * for two.
     */
    double getScaledValue(BPDFlowObject flowObject);

    double getScaledValue(Participant participant);

    /**
     * The chart shown when hovering over a flow object, or null.
     */
    IFigure getHoverPopup(BPDFlowObject flowObject);

    ReportProcessor getReportProcessor();

    /**
     * Fills the mode's placeholders of a recommendation text for the selected object.
     */
    String translateRecommendationString(String recommendation, Object flowObject);

    /**
     * What the heat map shows for one object: a colour (null for none) and a label.
     */
    public static class DataPoint
    {
        /**
         * Both fields are final and set only in the constructor. A null color leaves the object
         * uncoloured.
         */
        private final Color color;
        private final String labelText;

        public DataPoint(Color color, String labelText)
        {
            this.color = color;
            this.labelText = labelText;
        }

        public Color getColor()
        {
            return color;
        }

        public String getLabelText()
        {
            return labelText;
        }
    }
}
