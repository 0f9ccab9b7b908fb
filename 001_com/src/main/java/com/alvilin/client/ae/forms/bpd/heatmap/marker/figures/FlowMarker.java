/*
 * Draws a widened, translucent copy of a sequence flow under the real connection, routed through
 * the flow model's control points so it follows the same path. The constructor takes bounds and
 * anchors from the edit part's figures, sets the line width from width, and builds bend points.
 * Each control point's lane edit part is looked up through the marker's editor viewer. paint draws
 * this copy at heatmap alpha, then repaints the edit part's own connection fully opaque over it.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import com.alvilin.bpd.component.connection.bendpoint.ae.AEFlowControlPoint;
import com.alvilin.bpd.component.connection.common.ae.BPDConnectionWidget;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarkerSettings;
import com.alvilin.client.ae.gef.widgets.TWConnectionRouter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class FlowMarker extends BPDConnectionWidget
{

    BPDFlowImpl flow;
    int width;
    Color color;
    private BPDMarker marker;
    private BPDSequenceFlowEditPart sfep;

    public FlowMarker(BPDMarker marker, BPDSequenceFlowEditPart sfep, BPDFlowImpl flow, Color color, int width)
    {
        this.color = color;
        this.flow = flow;
        this.width = width;
        this.marker = marker;
        this.sfep = sfep;

        setBounds(sfep.getFigure().getBounds());
        setSourceAnchor(sfep.getConnectionFigure().getSourceAnchor());
        setTargetAnchor(sfep.getConnectionFigure().getTargetAnchor());
        setForegroundColor(color);
        // The line extends width pixels past a one-pixel line on each side; for example, width 3
        // gives a 7-pixel stroke.
        setLineWidth(1 + 2 * width);
        setConnectionRouter(new TWConnectionRouter());
        setupBendPoints();
    }

    @Override
    public Rectangle getBounds()
    {
        // Reports the stored bounds grown by 10 pixels on every side, so 100x40 becomes 120x60;
        // expanding a copy leaves the stored bounds unchanged.
        Rectangle bounds = super.getBounds().getCopy();
        bounds.expand(10, 10);
        return bounds;
    }

    private void setupBendPoints()
    {
        // Bend points come from the flow model rather than from the edit part's connection figure,
        // and are converted in list order.
        List modelConstraint = flow.getControlPoints();
        List figureConstraint = new ArrayList();

        getBounds();
        Connection conn = this;
        for (int i = 0; i < modelConstraint.size(); i++)
        {
            BPDViewControlPoint controlPoint = (BPDViewControlPoint) modelConstraint.get(i);
            // Each control point's lane is resolved to its edit part through the viewer's
            // registry; the cast requires the registered part to be a BPDLaneEditPart.
            BPDLaneEditPart laneEditPart = (BPDLaneEditPart) marker.getEditor().getViewer()
                    .getEditPartRegistry().get(controlPoint.getLane());
            AEFlowControlPoint aeControlPoint = new AEFlowControlPoint(laneEditPart,
                    controlPoint.getX(), controlPoint.getY());
            figureConstraint.add(aeControlPoint);
        }

        // The routing constraint is set after the anchors and router, so TWConnectionRouter routes
        // through these points.
        setRoutingConstraint(figureConstraint);
    }

    @Override
    public void paint(Graphics graphics)
    {
    	// Paint the translucent marker, then the original connection on top
    	graphics.pushState();
        graphics.setAlpha(BPDMarkerSettings.HEATMAP_ALPHA);
        super.paint(graphics);
        graphics.popState();
        
        // Alpha 255 (opaque) is set outside the pushed state, so it stays on the graphics for the connection
        // painted next.
        graphics.setAlpha(255);
    	sfep.getConnectionFigure().paint(graphics);        
    }

}
