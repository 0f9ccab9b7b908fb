/*
 * Previews a list box: a filled, outlined rectangle with up to three sample values drawn as lines
 * inside, in gray tones while moving.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class VisualListRenderer implements ControlRenderer
{

    public VisualListRenderer()
    {
    }

    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape)
    {
        if (!shape.isMoving())
        {
            g.setBackgroundColor(ColorConstants.white);
            g.setForegroundColor(ColorConstants.lightGray);
        }
        else
        {
            g.setBackgroundColor(ColorConstants.lightGray);
            g.setForegroundColor(ColorConstants.gray);
        }
        g.fillRectangle(bounds);
        g.drawRectangle(bounds);
        if (!shape.isMoving()) g.setForegroundColor(ColorConstants.black);
        g.drawText(createExampleString(vals), bounds.x + 3, bounds.y + 3);
    }

    /**
     * Unlike the dual list, one value is enough; only a null or empty list falls back to "option1"
     * and "option2". Each value is followed by a newline, the last one included.
     */
    public String createExampleString(List vals)
    {
        if (vals == null || vals.size() < 1) return "option1\noption2";
        String ret = "";
        Iterator iter = vals.iterator();
        for (int x = 0; iter.hasNext() && x < 3; x++)
            ret = ret + iter.next() + "\n";

        return ret;
    }
}
