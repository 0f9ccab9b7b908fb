/*
 * Edit part for a UCA service step that builds a UCAWidget as its figure and shows a fixed bundled
 * image on it. refreshVisuals runs the inherited refresh first and then resets the image from
 * getImage. Port positions come straight from the inherited activity_portsLocationIdToPoint map
 * with a zero offset.
 */
package com.alvilin.component.uca.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class UCAAE extends ServiceItemAE
{
    private static final Category logger = Category.getInstance(UCAAE.class);

    @Override
    protected IFigure createFigure()
    {
        return new UCAWidget(this);
    }

    private TWProcessItem getEndModel()
    {
        return (TWProcessItem) getModel();
    }

    protected void refreshVisuals()
    {
    	super.refreshVisuals();
    	// The cast holds only while createFigure returns a UCAWidget; any other figure type here
    	// would throw ClassCastException on every refresh.
    	UCAWidget w = (UCAWidget)getFigure();
    	w.setImage(getImage());
    }

    public Image getImage()
    {
        getEndModel();
        if (logger.isDebugEnabled())
        {
            logger.debug("getImage()");
        }

        // UCAWidget passes this same image path to its parent constructor, so each refresh sets
        // the figure back to the image it started with.
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/uca_75x55.gif");
    }
    
    private double distanceToPort(Point portPointRelativeToUCAOutline, Point userClickPointRelativeToUCAOutline)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: distanceToPort(), portPointRelativeToUCAOutline = " + portPointRelativeToUCAOutline +
                    ", userClickPointRelativeToUCAOutline = " + userClickPointRelativeToUCAOutline);
        }

        double distance = Math.sqrt ( (portPointRelativeToUCAOutline.x - userClickPointRelativeToUCAOutline.x) * (portPointRelativeToUCAOutline.x - userClickPointRelativeToUCAOutline.x) +
                (portPointRelativeToUCAOutline.y- userClickPointRelativeToUCAOutline.y) * (portPointRelativeToUCAOutline.y - userClickPointRelativeToUCAOutline.y) );

        return distance;
    }

    @Override
    public Map getPortsLocationIdToPoint()
    {
        return activity_portsLocationIdToPoint;
    }

    @Override
    public Point getPortBoundsOffset()
    {
        return new Point(0, 0);
    }
}
