/*
 * Previews a dual list: two list boxes side by side, with a ">" button above and a "<" button
 * below the middle gap. Sample values are drawn in the left box. The button images are loaded when
 * the class loads.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualDualListRenderer implements ControlRenderer
{

    static Image btn_left = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONL);
    static Image btn_middle = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONM);
    static Image btn_right = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONR);

    public VisualDualListRenderer()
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
        // The left box is half the width minus 20. The right one starts 20 past the middle and is
        // half minus 25 wide, so width 200 gives 0 to 80 and 120 to 195, relative to x.
        g.fillRectangle(bounds.x, bounds.y, bounds.width / 2 - 20, bounds.height);
        g.drawRectangle(bounds.x, bounds.y, bounds.width / 2 - 20, bounds.height);
        g.fillRectangle(bounds.x + bounds.width / 2 + 20, bounds.y, bounds.width / 2 - 25, bounds.height);
        g.drawRectangle(bounds.x + bounds.width / 2 + 20, bounds.y, bounds.width / 2 - 25, bounds.height);
        if (!shape.isMoving()) g.setForegroundColor(ColorConstants.black);
        int ymid = bounds.y + bounds.height / 2;
        int xmid = bounds.x + bounds.width / 2;
        // Each button is a left cap at the middle minus 10 and a right cap at the middle plus 4.
        // Between them, the middle image's first column is stretched to 8 by 23 pixels. The upper
        // button starts 25 above the vertical middle, the lower one 2 below.
        g.drawImage(btn_left, xmid - 10, ymid - 25);
        g.drawImage(btn_right, xmid + 4, ymid - 25);
        g.drawImage(btn_middle, 0, 0, 1, 23, xmid - 4, ymid - 25, 8, 23);
        g.drawText(">", xmid - 3, ymid - 22);
        g.drawImage(btn_left, xmid - 10, ymid + 2);
        g.drawImage(btn_right, xmid + 4, ymid + 2);
        g.drawImage(btn_middle, 0, 0, 1, 23, xmid - 4, ymid + 2, 8, 23);
        g.drawText("<", xmid - 3, ymid + 6);
        g.drawText(createExampleString(vals), bounds.x + 3, bounds.y + 3);
    }

    /**
     * Gives at most the first three values, each followed by a newline; fewer than two values give
     * two placeholder lines.
     */
    public String createExampleString(List vals)
    {
        if (vals == null || vals.size() < 2) return "option1\noption2";
        String ret = "";
        Iterator iter = vals.iterator();
        for (int x = 0; iter.hasNext() && x < 3; x++)
            ret = ret + iter.next() + "\n";

        return ret;
    }
}
