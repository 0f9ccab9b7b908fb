/*
 * Places an error-handler figure over one port of its parent ServiceItemEditPart and gives it one
 * port of its own for the outgoing link. refreshVisuals looks up the handler's location id in the
 * parent's port map and builds a layout constraint around that point. getPortsLocationIdToPoint
 * repeats the same lookup, compares the point with the parent's image through
 * Geometry.getDirection, and returns one port from the shared event layout on the matching side. A
 * change to the handler item property triggers a full refresh, so the child port edit part follows
 * whether a handler item and link are set.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceComponentEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemSelectionEditPolicy;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemErrorHandlerWidget;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;

/**
 * Edit part of an error handler attached to a service item. It sits centred on its location id
 * among the parent item's ports, and its only child is the from port of the link to the item that
 * handles the error.
 */
public class ServiceItemErrorHandlerEditPart extends TWAbstractStepEditPart
{
    private static final Category logger = Category.getInstance(ServiceItemErrorHandlerEditPart.class);

    protected IFigure createFigure()
    {
        return new ServiceItemErrorHandlerWidget(this);
    }

    private TWProcessItemErrorHandler getErrorHandler()
    {
        return (TWProcessItemErrorHandler) getModel();
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new ServiceItemSelectionEditPolicy());
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ServiceItemEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ServiceComponentEditPolicy());
    }

    protected List getModelChildren()
    {
        List result = new ArrayList();
        TWProcessItemErrorHandler handler = getErrorHandler();
        // Both the handler item and its link must be set; with either one null the list stays
        // empty and no port edit part is created for the link.
        if (handler.getErrorHandlerItem() != null && handler.getErrorHandlerLink() != null)
            result.add(handler.getErrorHandlerLink().getFromItemPort());
        return result;
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        // Only a handler item change needs a full refresh, which rebuilds the children from
        // getModelChildren; every other event goes to the superclass.
        if (TWProcessItemErrorHandler.PROPERTY_ERROR_HANDLER_ITEM.equals(event.getPropertyName()))
            refresh();
        else
            super.twModelPropertyChanged(event);
    }

    /**
     * Centres the figure on the parent's port at the handler's location id.
     */
    protected void refreshVisuals()
    {
        super.refreshVisuals();
        ServiceItemErrorHandlerWidget widget = (ServiceItemErrorHandlerWidget) getFigure();
        // These casts assume the parent is a ServiceItemEditPart whose figure is a
        // ServiceItemWidget; any other parent ends in a ClassCastException.
        ServiceItemEditPart parentPart = (ServiceItemEditPart) getParent();
        ServiceItemWidget parentWidget = (ServiceItemWidget) parentPart.getFigure();
        Point portPoint = (Point) parentPart.getPortsLocationIdToPoint().get(getErrorHandler().getLocationId());
        // A location id missing from the parent's map falls back to (0, 0), so the figure is
        // centred on the ports rectangle's origin plus the offset.
        if (portPoint == null)
            portPoint = new Point();
        // The ports rectangle includes the shift for negative constraints; the layout adds that
        // shift itself, so it is taken off here.
        Rectangle portsRectangle = parentWidget.getPortsRectangle();
        Point offset = parentWidget.findRequiredContentFigureOffset();
        Dimension size = widget.getAttachedExceptionDimension();
        // Subtracting half the size centres the figure on the port. With portsRectangle at (10,
        // 20), offset (0, 0), port (30, 0) and size 16x16, x = 10 + 0 + 30 - 8 = 32 and y = 20 + 0
        // + 0 - 8 = 12. Integer division rounds an odd width such as 15 down to 7.
        Rectangle constraint = new Rectangle(portsRectangle.x + offset.x + portPoint.x - size.width / 2,
                                             portsRectangle.y + offset.y + portPoint.y - size.height / 2,
                                             size.width, size.height);
        if (logger.isDebugEnabled())
            logger.debug("refreshVisuals(), constraint = " + constraint);
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, widget, constraint);
    }

    /**
     * A single port, on the side of the handler that faces away from the parent's image.
     */
    public Map getPortsLocationIdToPoint()
    {
        ServiceItemEditPart parentPart = (ServiceItemEditPart) getParent();
        org.eclipse.swt.graphics.Rectangle imageBounds = ((ServiceItemWidget) parentPart.getFigure()).getIconFigure().getImage().getBounds();
        // Only the image's width and height are kept, and the rectangle is placed at (0, 0) for
        // the direction test against the port point.
        Rectangle image = new Rectangle(0, 0, imageBounds.width, imageBounds.height);
        Point position = (Point) parentPart.getPortsLocationIdToPoint().get(getErrorHandler().getLocationId());
        // This uses the same lookup and (0, 0) fallback as refreshVisuals, so the chosen side
        // agrees with where the figure is drawn.
        if (position == null)
            position = new Point();
        String locationId;
        // Any result other than up, right or down maps to leftCenter, including a direction the
        // three checks do not match.
        Ray direction = Geometry.getDirection(image, position);
        if (Geometry.UP.equals(direction))
            locationId = "topCenter";
        else if (Geometry.RIGHT.equals(direction))
            locationId = "rightCenter";
        else if (Geometry.DOWN.equals(direction))
            locationId = "bottomCenter";
        else
            locationId = "leftCenter";
        Map result = new HashMap();
        // The map always holds exactly one entry, whose point comes from the event port layout of
        // ServiceItemEditPart; ServicePortEditPart takes the first value from it.
        result.put(locationId, ServiceItemEditPart.event_portsLocationIdToPoint.get(locationId));
        return result;
    }

    public Point getPortBoundsOffset()
    {
        // No offset is applied to the bounds of this handler's port figure.
        return new Point();
    }

    /**
     * Connections attach to the box of the whole handler figure in every case, as source or
     * target, for a connection or a request.
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
    {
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
