package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.sm.forms.service.view.ServicePortWidget;
import com.alvilin.client.persistence.TWProcessConnectionPort;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

/**
 * Edit part of one end of a connection, placed on its item at the port's location id. The from
 * end (kind 1) is the source of the connection, the to end (kind 2) its target.
 */
public class ServicePortEditPart extends TWAbstractGraphicalEditPart implements NodeEditPart
{
    private static final Category logger = Category.getInstance(ServicePortEditPart.class);

    /**
     * Values of TWProcessConnectionPort.getKind(). Any other kind gives the port no connections.
     */
    private static final int KIND_FROM = 1;
    private static final int KIND_TO = 2;

    protected IFigure createFigure()
    {
        return new ServicePortWidget();
    }

    private TWProcessConnectionPort getPort()
    {
        return (TWProcessConnectionPort) getModel();
    }

    /**
     * Ports take no requests of their own.
     */
    protected void createEditPolicies()
    {
    }

    protected List getModelSourceConnections()
    {
        // The port's parent is the connection itself, so a port ends at most one connection.
        if (getPort().getKind() == KIND_FROM && getPort().getParent() != null)
            return Collections.singletonList(getPort().getParent());
        return Collections.EMPTY_LIST;
    }

    protected List getModelTargetConnections()
    {
        if (getPort().getKind() == KIND_TO && getPort().getParent() != null)
            return Collections.singletonList(getPort().getParent());
        return Collections.EMPTY_LIST;
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        // A new location id moves the port to another side of its item.
        if (TWProcessConnectionPort.PROPERTY_LOCATION_ID.equals(event.getPropertyName()))
            refresh();
        else
            super.twModelPropertyChanged(event);
    }

    /**
     * An error handler has a single port, which every connection end on it uses; on an item the
     * port's location id picks the point, and an unknown or missing id leaves the port at (0, 0).
     */
    protected void refreshVisuals()
    {
        super.refreshVisuals();
        // The parent must be a step edit part that supplies the ports map and the bounds offset.
        TWAbstractStepEditPart parentEditPart = (TWAbstractStepEditPart) getParent();
        Map ports = parentEditPart.getPortsLocationIdToPoint();
        Point location;
        // On an error handler the single port point is used whatever the location id is.
        if (parentEditPart instanceof ServiceItemErrorHandlerEditPart)
            location = ports.isEmpty() ? null : (Point) ports.values().iterator().next();
        else
            location = getPort().getLocationId() == null ? null : (Point) ports.get(getPort().getLocationId());
        if (location == null)
            location = new Point();
        if (logger.isDebugEnabled())
            logger.debug("refreshVisuals(), locationId = " + getPort().getLocationId() + ", location = " + location);
        ((ServicePortWidget) getFigure()).setBoundsOffset(parentEditPart.getPortBoundsOffset());
        // The constraint has zero size and only fixes the port's point on the parent.
        Rectangle r = new Rectangle(location.x, location.y, 0, 0);
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);
    }

    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
    {
        // Every connection end anchors on the port figure, not on the item it sits on.
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request)
    {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
    {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request)
    {
        return new ChopboxAnchor(getFigure());
    }
}
