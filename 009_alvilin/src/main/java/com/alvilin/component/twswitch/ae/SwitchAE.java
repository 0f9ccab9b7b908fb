/*
 * Controller for a decision switch on the diagram. createFigure builds a SwitchWidget, and
 * refreshVisuals runs the superclass refresh, then sets that widget's image from getImage, which
 * is the themed 32x32 decision-gateway icon. Ports come from the inherited gateway port map,
 * shifted by a (16,0) offset.
 */
package com.alvilin.component.twswitch.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class SwitchAE extends ServiceItemAE
{
    private final static Category logger = Category.getInstance(SwitchAE.class);
    
    @Override
	protected IFigure createFigure() 
    {
    	return new SwitchWidget(this);
    }

    private TWProcessItem getEndModel()
    {
        return (TWProcessItem) getModel();
    }

    /**
     * The cast relies on createFigure having returned a SwitchWidget, and the image is set after
     * the base refresh has finished.
     */
    @Override
	protected void refreshVisuals() 
    {
        super.refreshVisuals();
        SwitchWidget widget = (SwitchWidget) getFigure();
        widget.setImage(getImage());
    }

    /**
     * Logs at debug level and returns the themed gateway icon; the choice does not depend on the
     * model.
     */
    public Image getImage()
    {
        getEndModel();
        if(logger.isDebugEnabled()) logger.debug("getImage()");
        return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/decision_gateway_32x32.gif");
    }
    
    /**
     * Euclidean distance: for (0,0) and (6,8) it gives sqrt(36 + 64) = 10.
     */
    private double distanceToPort(Point portPoint, Point userClickPoint) 
    {
        if(logger.isDebugEnabled()) logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
        return Math.sqrt ((portPoint.x - userClickPoint.x)*(portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y)*(portPoint.y - userClickPoint.y));
    }  
    
    /**
     * Gateway port map, distinct from the activity and event maps used by the other parts.
     */
    @Override
	public Map getPortsLocationIdToPoint()
    {
        return gateway_portsLocationIdToPoint;
    }     
    
    /**
     * Returns a new (16,0) point on each call.
     */
    @Override
	public Point getPortBoundsOffset()
    {
        return new Point(16,0);
    }    
}
