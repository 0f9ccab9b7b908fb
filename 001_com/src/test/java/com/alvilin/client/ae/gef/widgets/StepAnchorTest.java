/*
 * Places a step figure on a pane scaled by 2 and pins its anchor 5 pixels right of the ports
 * rectangle's origin. It then checks that the anchor's absolute location is the step's point,
 * doubled.
 */
package com.alvilin.client.ae.gef.widgets;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.AETestPlugin;

import java.util.Collections;
import java.util.Map;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * Where a step's connection anchor lies on a diagram drawn at a zoom.
 */
public class StepAnchorTest
{
    @Test
    public void anchorFollowsTheZoom()
    {
        AETestPlugin.install();
        Image image = new Image(Display.getDefault(), 32, 32);
        try
        {
            ScalableLayeredPane diagram = new ScalableLayeredPane();
            diagram.setBounds(new Rectangle(0, 0, 1000, 1000));
            diagram.setScale(2);
            // The subclass only supplies an empty port map, so the step defines no named port.
            TWAbstractStepFigure step = new TWAbstractStepFigure(image)
            {
                protected Map getPortsLocationIdToPoint()
                {
                    return Collections.emptyMap();
                }
            };
            diagram.add(step);
            step.setBounds(new Rectangle(100, 50, 40, 40));
            StepAnchor anchor = new StepAnchor(step);
            anchor.setPinnedPoint(new Point(5, 0));

            // Example: with the step at 100,50 and the ports rectangle at x,y, the expected point
            // is (2*(105+x), 2*(50+y)); for 0,0 that gives 210,100.
            Rectangle ports = step.getPortsRectangle();
            // the port's place on the step, drawn twice as large
            assertEquals(new Point((100 + ports.x + 5) * 2, (50 + ports.y) * 2), anchor.getLocation(null));
        }
        finally
        {
            image.dispose();
        }
    }
}
