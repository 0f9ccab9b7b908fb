/*
 * Draws a translucent rounded-rectangle heatmap highlight around an activity figure, then paints
 * the activity figure itself on top so the highlight shows only as a colored border around it. The
 * constructor copies the activity figure's bounds and reshapes them through adjustBounds.
 * fillShape fills those bounds with the given color and then repaints the wrapped figure.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarkerSettings;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class ActivityMarker extends Shape
{
    IFigure bpdFigure;

    private Color color;
    private BPDMarker marker;
    private ActivityAE activity;

    /**
     * Changes and returns the passed rectangle: it moves the origin up and left by width and sets
     * a fixed 94x74 size grown by width on each side, ignoring the incoming size; for example,
     * width 3 gives 100x80.
     */
    public static Rectangle adjustBounds(Rectangle msBounds, int width) {
        msBounds.x = msBounds.x - width;
        msBounds.y = msBounds.y - width;
        msBounds.width = 94 + (width * 2);
        msBounds.height = 74 + (width * 2);
        return(msBounds);
    }

    public ActivityMarker(BPDMarker marker, ActivityAE comp, IFigure bpdFigure, int width,  Color c)
    {
        this.bpdFigure = bpdFigure;
        this.color = c;
        this.marker = marker;
        this.activity = comp;
        // Works on a copy so that adjustBounds does not move the activity figure's own bounds
        // rectangle.
        Rectangle msBounds = new Rectangle(bpdFigure.getBounds());
        msBounds = adjustBounds(msBounds, width);
        setBounds(msBounds);
    }

    protected void fillShape(Graphics graphics)
    {
        graphics.pushState();
        
        graphics.setBackgroundColor(color);
        // If Mac/Windows, set alpha, no alpha for linux
        if (!Platform.getOS().equals(Platform.OS_LINUX)) graphics.setAlpha(BPDMarkerSettings.HEATMAP_ALPHA);
        graphics.fillRoundRectangle(getBounds(),12,12);
        if (!Platform.getOS().equals(Platform.OS_LINUX)) graphics.setAlpha(0);
        graphics.popState();
        
        // Painting the wrapped figure after popState draws it over the highlight, using the
        // caller's original graphics state.
        bpdFigure.paint(graphics);
    }

    /**
     * Left empty so the highlight has no outline.
     */
    protected void outlineShape(Graphics graphics)
    {
    }
}
