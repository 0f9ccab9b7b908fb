/*
 * Previews a date field: an outlined input box with the date selector image drawn to its right, in
 * gray tones while the shape is moving.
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

public class VisualDateSelectorRenderer implements ControlRenderer
{

    private static final Logger log = Logger.getLogger(VisualDateSelectorRenderer.class);
    static Image DATE_SELECTOR_IMAGE;
    static
    {
        DATE_SELECTOR_IMAGE = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACHDESIGN_DATE_SELECTOR);
    }

    public VisualDateSelectorRenderer()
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
        Rectangle src = new Rectangle(0, 0, DATE_SELECTOR_IMAGE.getBounds().width, DATE_SELECTOR_IMAGE.getBounds().height);
        // The image sits one pixel inside the right edge, stretched to the height minus 3. The
        // field box stops 3 pixels plus the image width short of the right edge. Example: x 0,
        // width 120 and a 16-pixel image give a field 101 wide and the image at x 103.
        Rectangle dest = new Rectangle((bounds.x + bounds.width) - (1 + src.width), bounds.y + 2, src.width, bounds.height - 3);
        Rectangle fieldRect = new Rectangle(bounds.x, bounds.y, bounds.width - (3 + src.width), bounds.height);
        g.fillRectangle(fieldRect);
        g.drawRectangle(fieldRect);
        g.drawImage(DATE_SELECTOR_IMAGE, src, dest);
    }
}
