/*
 * Draws a translucent diamond heatmap highlight behind a gateway figure, then repaints the gateway
 * figure over it. The constructor copies the gateway figure's bounds and recomputes them through
 * adjustBounds. fillShape fills a diamond inscribed in those bounds at heatmap alpha, using round
 * line joins.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import com.alvilin.bpd.component.flowcomponent.gateway.ae.GatewayAE;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarkerSettings;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class GatewayMarker extends Shape
{
    IFigure bpdFigure;

    private Color color;
    private BPDMarker marker;
    private GatewayAE event;

    /**
     * Shifts the origin 23 right and 5 down, less width, and sets a 34x34 square grown by width
     * per side; for example, width 2 at (0,0) gives (21,3) with size 38x38.
     */
    public static Rectangle adjustBounds(Rectangle msBounds, int width) {
        msBounds.x = msBounds.x - width + (57 - 34);
        msBounds.y = msBounds.y - width + (10 - 5);
        msBounds.width = 34 + (width * 2);
        msBounds.height = 34 + (width * 2);
        return(msBounds);
    }

    public GatewayMarker(BPDMarker marker, GatewayAE comp, IFigure bpdFigure, int width,  Color c)
    {
        this.bpdFigure = bpdFigure;
        this.color = c;
        this.marker = marker;
        this.event = comp;
        
        Rectangle msBounds = new Rectangle(bpdFigure.getBounds());
        msBounds = adjustBounds(msBounds, width);
        setBounds(msBounds);
    }

    protected void fillShape(Graphics graphics)
    {
        graphics.pushState();
        
        graphics.setBackgroundColor(color);
        graphics.setLineJoin(SWT.JOIN_ROUND);
        graphics.setAlpha(BPDMarkerSettings.HEATMAP_ALPHA);
        Rectangle b = getBounds();
        // For bounds (21,3,38,38): midx is 40, midy is 22, endx is 59 and endy is 41. The polygon
        // is then (21,22), (40,3), (59,22), (40,41) and back to the start.
        int midy = b.y+b.height/2;
        int midx = b.x+b.width/2;
        int endy = b.y+b.height;
        int endx = b.x+b.width;
        // Diamond through the midpoints of the bounds' edges
        graphics.fillPolygon(new int[]{ b.x, midy,midx, b.y,endx, midy, midx, endy, b.x, midy });
        
        graphics.setAlpha(0);
        // popState restores the color, line join and alpha pushed at entry before the gateway
        // figure paints.
        graphics.popState();
        
        // The gateway figure is painted last, so it lies over the diamond.
        bpdFigure.paint(graphics);

    }

    protected void outlineShape(Graphics graphics)
    {
    }
}
