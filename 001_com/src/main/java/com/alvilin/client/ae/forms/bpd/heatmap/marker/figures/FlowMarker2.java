/*
 * Draws a widened, translucent copy of an existing polyline connection, reusing its bounds,
 * anchors and routing constraint so it follows the same path. Unlike FlowMarker, paint draws only
 * this copy and does not repaint the original connection over it.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarkerSettings;
import com.alvilin.client.ae.gef.widgets.TWConnectionRouter;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.swt.graphics.Color;

public class FlowMarker2 extends PolylineConnection
{


    int width;
    Color color;
    PolylineConnection connection;

    public FlowMarker2(PolylineConnection connection, int width, Color color)
    {
        this.color = color;
        this.width = width;
        this.connection = connection;

        setBounds(connection.getBounds());
        
        setForegroundColor(color);
        // Uses the same 1 + 2 * width stroke as FlowMarker; for example, width 2 gives 5 pixels.
        setLineWidth(1 + 2 * width);
        setConnectionRouter(new TWConnectionRouter());

        // Sharing the given connection's anchors keeps both ends attached to the same figures as
        // the original.
        setSourceAnchor(connection.getSourceAnchor());
        setTargetAnchor(connection.getTargetAnchor());
        setRoutingConstraint(connection.getRoutingConstraint());
    }


    @Override
    public void paint(Graphics graphics)
    {

    	graphics.pushState();
        graphics.setAlpha(BPDMarkerSettings.HEATMAP_ALPHA);
        super.paint(graphics);
        graphics.popState();
    	
        graphics.setAlpha(0);
    }

}
