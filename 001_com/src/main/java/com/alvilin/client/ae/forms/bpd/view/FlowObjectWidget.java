/*
 * Base figure for flow objects: it builds on the image-based step figure and takes its port
 * positions from the edit part it was constructed with. That edit part is kept for the figure's
 * lifetime and exposed to subclasses.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

public abstract class FlowObjectWidget extends TWAbstractStepFigure {

    private static final Category logger = Category.getInstance(FlowObjectWidget.class);

    private final FlowObjectEditPart flowObjectEditPart;

    public FlowObjectWidget(FlowObjectEditPart flowObjectEditPart, Image image) {
        super(image);
        this.flowObjectEditPart = flowObjectEditPart;
    }

    @Override
    protected Map getPortsLocationIdToPoint() {
        // Delegates on each call, so the figure keeps no port map of its own.
        return flowObjectEditPart.getPortsLocationIdToPoint();
    }

    /**
     * Subclasses that support attached flowobjects should override this method
     */
    public Dimension getAttachedFlowObjectDimension() {
        // Throws unless a subclass overrides it, so callers must only use it on flow objects that
        // can carry attached ones.
        throw new RuntimeException("getAttachedFlowObjectDimension(): Only events can be attached to flow objects");
    }

    protected FlowObjectEditPart getFlowObjectEditPart() {
        return flowObjectEditPart;
    }
}
