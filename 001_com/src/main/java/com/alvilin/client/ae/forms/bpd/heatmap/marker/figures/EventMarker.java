/*
 * Draws a translucent circular heatmap highlight behind an event figure, then repaints the event
 * figure over it. The constructor derives the circle's bounds from a copy of the event figure's
 * bounds through adjustBounds. fillShape fills that oval at the heatmap alpha on every platform,
 * then paints the wrapped figure.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import com.alvilin.bpd.component.flowcomponent.event.ae.EventAE;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarkerSettings;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class EventMarker extends Shape
{
    IFigure bpdFigure;

    private Color color;
    private BPDMarker marker;
    private EventAE event;

    /**
     * Shifts the origin 22 right and 3 down, less width, and sets a 26x26 square grown by width
     * per side; for example, width 4 at (100,50) gives (118,49) with size 34x34.
     */
    public static Rectangle adjustBounds(Rectangle msBounds, int width) {
        msBounds.x = msBounds.x - width + (56 - 34);
        msBounds.y = msBounds.y - width + (8 - 5);
        msBounds.width = 26 + (width * 2);
        msBounds.height = 26 + (width * 2);
        return(msBounds);
    }

    public EventMarker(BPDMarker marker, EventAE comp, IFigure bpdFigure, int width,  Color c)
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
        graphics.setAlpha(BPDMarkerSettings.HEATMAP_ALPHA);
        graphics.fillOval(getBounds());        
        graphics.setAlpha(0);
        graphics.popState();
        
        // Painting after popState puts the event figure over the oval with the caller's own alpha
        // and colors.
        bpdFigure.paint(graphics);
    }

    protected void outlineShape(Graphics graphics)
    {
    }
}
