/*
 * Controller for a task-action step on the service diagram. createFigure builds a
 * TaskActionWidget, and refreshVisuals runs the superclass refresh, then hands that widget the
 * picture from getImage. The picture is the same fixed 75x55 modify-task icon every time, loaded
 * through ServiceModelerPlugin. Ports come from the inherited activity port map with a (0,0)
 * offset.
 */
package com.alvilin.component.taskaction.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class TaskActionAE extends ServiceItemAE
{
    private final static Category logger = Category.getInstance(TaskActionAE.class);
    
    @Override
	protected IFigure createFigure() 
    {
    	return new TaskActionWidget(this);
    }

    private TWProcessItem getEndModel()
    {
        return (TWProcessItem) getModel();
    }

    /**
     * The cast depends on createFigure having built a TaskActionWidget. The image is set after
     * super.refreshVisuals so it is applied once the base refresh has finished.
     */
    @Override
	protected void refreshVisuals() 
    {
        super.refreshVisuals();
        TaskActionWidget widget = (TaskActionWidget) getFigure();
        widget.setImage(getImage());
    }

    /**
     * Fetches the icon from the plugin on every call and logs the call at debug level; the model
     * is not consulted to choose the picture.
     */
    public Image getImage()
    {
        getEndModel();
        if(logger.isDebugEnabled()) logger.debug("getImage()");
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/modify_task_75x55.gif");
    }
    
    /**
     * Euclidean distance between the two points: for (0,0) and (3,4) it gives sqrt(9 + 16) = 5.
     */
    private double distanceToPort(Point portPoint, Point userClickPoint) 
    {
        if(logger.isDebugEnabled()) logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
        return Math.sqrt ((portPoint.x - userClickPoint.x)*(portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y)*(portPoint.y - userClickPoint.y));
    }  
    
    @Override
	public Map getPortsLocationIdToPoint()
    {
        return activity_portsLocationIdToPoint;
    }     
    
    /**
     * A fresh (0,0) point on each call, unlike the (18,5) and (16,0) offsets of the tracking-point
     * and switch parts.
     */
    @Override
	public Point getPortBoundsOffset()
    {
        return new Point();
    }    
}
