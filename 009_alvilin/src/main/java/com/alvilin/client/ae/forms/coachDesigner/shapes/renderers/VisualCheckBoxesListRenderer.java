/*
 * Previews a row of checkboxes, one per value, packed left to right until the next one would reach
 * a point 10 pixels short of the right edge. With fewer than two values, two placeholder options
 * are shown instead.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.CoachDesignerColorConstants;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualCheckBoxesListRenderer implements ControlRenderer
{

    static Image IMAGE_CHECK;
    static Image IMAGE_UNCHECK;
    static
    {
        IMAGE_CHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_CHECK);
        IMAGE_UNCHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_CHECKSEL);
    }

    public VisualCheckBoxesListRenderer()
    {
    }

    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape)
    {
        if (!shape.isMoving()) g.setForegroundColor(ColorConstants.black);
        else g.setBackgroundColor(ColorConstants.gray);
        List sample = getSample(vals);
        int cx = bounds.x;
        int ex = bounds.x + bounds.width - 10;
        int cnt = 0;
        for (Iterator iter = sample.iterator(); iter.hasNext();)
        {
            String el = (String) iter.next();
            // Each item takes its text width plus 22 pixels. Example with x 0, width 200 and
            // 60-pixel items: the limit is 190, and items land at 0, 60 and 120. The fourth (180 +
            // 60) ends drawing. If even the first item does not fit, "..." is drawn in its place.
            int sz = FigureUtilities.getTextWidth(el, CoachDesignerColorConstants.LABEL_FONT) + 22;
            if (cx + sz >= ex)
            {
                if (cnt != 0) return;
                doDraw(g, bounds, cx, "...");
                return;
            }
            doDraw(g, bounds, cx, el);
            cx += sz;
            cnt++;
        }
    }

    private void doDraw(Graphics g, Rectangle bounds, int cx, String el)
    {
        Image image = IMAGE_UNCHECK;
        // The first item, at the left edge, gets IMAGE_UNCHECK and every later one IMAGE_CHECK.
        // The image sits 2 pixels in and the text 18 pixels in.
        if (bounds.x != cx) image = IMAGE_CHECK;
        g.drawImage(image, cx + 2, bounds.y + 3);
        g.drawText(el, cx + 18, bounds.y + 3);
    }

    /**
     * Returns vals itself when it has two or more entries; render casts every entry to String.
     */
    public List getSample(List vals)
    {
        if (vals == null || vals.size() < 2)
        {
            ArrayList sample = new ArrayList();
            sample.add("option1");
            sample.add("option2");
            return sample;
        }
        else
        {
            return vals;
        }
    }
}
