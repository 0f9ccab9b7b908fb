/*
 * Draws a checkbox preview as a single image at the left of the bounds, 2 pixels below the top.
 * The images are fetched from the plugin once, when the class loads, so loading the class needs
 * the plugin instance.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualCheckBoxRenderer implements ControlRenderer
{

    static Image BOOLEANIMAGE_CHECK;
    static Image BOOLEANIMAGE_UNCHECK;
    static
    {
        BOOLEANIMAGE_CHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_CHECKSEL);
        BOOLEANIMAGE_UNCHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_CHECK);
    }

    public VisualCheckBoxRenderer()
    {
    }

    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape)
    {
        g.drawImage(BOOLEANIMAGE_CHECK, bounds.x, bounds.y + 2);
    }
}
