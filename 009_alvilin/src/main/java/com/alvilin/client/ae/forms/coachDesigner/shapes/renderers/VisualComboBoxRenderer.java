/*
 * Previews a combo box: a filled, outlined box with the dropdown image at its right edge and
 * sample text at the left. Colors switch to gray tones while the shape is moving.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualComboBoxRenderer implements ControlRenderer
{

    private static final Logger log = Logger.getLogger(VisualComboBoxRenderer.class);
    static Image DROPDOWNIMAGE;
    static
    {
        DROPDOWNIMAGE = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_DROPDOWN);
    }

    public VisualComboBoxRenderer()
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
        Rectangle rect = new Rectangle(0, 0, DROPDOWNIMAGE.getBounds().width, DROPDOWNIMAGE.getBounds().height);
        // The image keeps its width but is stretched to the box height minus 3, one pixel inside
        // the right edge. For example, x 10, width 100 and a 16-pixel image place it at x 93.
        Rectangle dest = new Rectangle((bounds.x + bounds.width) - (1 + rect.width), bounds.y + 2, rect.width, bounds.height - 3);
        g.drawImage(DROPDOWNIMAGE, rect, dest);
        // While moving, the text keeps the gray foreground set above.
        if (!shape.isMoving()) g.setForegroundColor(ColorConstants.black);
        g.drawText(createExampleString(vals), bounds.x + 3, bounds.y + 2);
    }

    /**
     * Shows the first non-null value's string; a null, empty or all-null list gives "option1".
     */
    public String createExampleString(List vals)
    {
        if (vals == null || vals.isEmpty()) return "option1";
        for (int i = 0; i < vals.size(); i++)
        {
            Object o = vals.get(i);
            if (o != null) return o.toString();
        }
        return "option1";
    }
}
