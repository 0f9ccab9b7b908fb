/*
 * Controller for a tracking-point element. createFigure builds a TrackingPointWidget, and
 * refreshVisuals runs the superclass refresh and then gives that widget the 32x32 icon from
 * getImage. Unlike the step parts, the icon is loaded through getThemeImage rather than getImage.
 * Ports come from the inherited event port map, with an (18,5) offset.
 */
package com.alvilin.component.trackingpoint.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class TrackingPointAE extends ServiceItemAE
{
    private final static Category logger = Category.getInstance(TrackingPointAE.class);
    
    @Override
	protected IFigure createFigure() 
    {
    	return new TrackingPointWidget(this);
    }

    private TWProcessItem getEndModel()
    {
        return (TWProcessItem) getModel();
    }

    /**
     * The cast relies on createFigure having returned a TrackingPointWidget, and the image is
     * applied only after the base refresh.
     */
    @Override
	protected void refreshVisuals() 
    {
        super.refreshVisuals();
        TrackingPointWidget widget = (TrackingPointWidget) getFigure();
        widget.setImage(getImage());
    }

    /**
     * Logs the call at debug level and returns the themed tracking-point icon; the model does not
     * change which icon is chosen.
     */
    public Image getImage()
    {
        getEndModel();
        if(logger.isDebugEnabled()) logger.debug("getImage()");
        return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/tracking_point_32x32.gif");
    }
    
    /**
     * Euclidean distance: points (2,0) and (2,7) give sqrt(0 + 49) = 7.
     */
    private double distanceToPort(Point portPoint, Point userClickPoint) 
    {
        if(logger.isDebugEnabled()) logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
        return Math.sqrt ((portPoint.x - userClickPoint.x)*(portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y)*(portPoint.y - userClickPoint.y));
    }  
    
    /**
     * Uses the event port map, where the task and sender parts use the activity map.
     */
    @Override
	public Map getPortsLocationIdToPoint()
    {
        return event_portsLocationIdToPoint;
    }     
    
    /**
     * Returns a new (18,5) point on each call.
     */
    @Override
	public Point getPortBoundsOffset()
    {
        return new Point(18,5);
    }    
}
