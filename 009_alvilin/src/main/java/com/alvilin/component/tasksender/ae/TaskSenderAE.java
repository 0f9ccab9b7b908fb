/*
 * Shared base for the task-sender diagram parts. createFigure makes a TaskSenderWidget, and
 * refreshVisuals first runs the superclass refresh, then sets the widget image from the abstract
 * getImage supplied by each subclass. Because TaskSenderWidget starts out with the send-task icon,
 * NewAlertAE's alert icon appears only after refreshVisuals has run. Ports use the activity port
 * map with a (0,0) offset.
 */
package com.alvilin.component.tasksender.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public abstract class TaskSenderAE extends ServiceItemAE
{
    private final static Category logger = Category.getInstance(TaskSenderAE.class);
    
    @Override
	protected IFigure createFigure() 
    {
    	return new TaskSenderWidget(this);
    }

    @Override
	protected void refreshVisuals() 
    {
        super.refreshVisuals();
        TaskSenderWidget widget = (TaskSenderWidget) getFigure();
        widget.setImage(getImage());
    }

    /**
     * Called on every refresh; a subclass must return the icon for its own kind of sender.
     */
    protected abstract Image getImage();
    
    /**
     * Euclidean distance: for (1,1) and (4,5) it gives sqrt(9 + 16) = 5.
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
     * Returns a new (0,0) point on each call.
     */
    @Override
	public Point getPortBoundsOffset()
    {
        return new Point();
    }    
}
