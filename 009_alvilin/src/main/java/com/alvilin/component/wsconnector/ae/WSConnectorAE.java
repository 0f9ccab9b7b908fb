/*
 * Edit part for a web service connector step; its figure is a WSConnectorWidget, and its ports are
 * placed from the inherited activity map with a zero offset, since new Point() is 0,0.
 */
package com.alvilin.component.wsconnector.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public class WSConnectorAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new WSConnectorWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return activity_portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset()
    {
        return new Point();
    }

}
