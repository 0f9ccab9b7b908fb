package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceComponentEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemLayoutPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemSelectionEditPolicy;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.AbstractTWProcessPoint;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessItemLayoutData;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;

/**
 * Edit part of an element placed on a service diagram: a process item, the start point or the
 * global exception handler. Its children are the ports of the connections that start or end on it,
 * followed by the error handlers attached to it; the figure is a ServiceItemWidget built by the
 * component's subclass.
 */
public abstract class ServiceItemEditPart extends TWAbstractStepEditPart
{
    private static final Category logger = Category.getInstance(ServiceItemEditPart.class);

    /**
     * Port points, relative to the ports rectangle, of the 75x55 activity images: three on each
     * side, the outer ones held in from the rounded corners.
     */
    protected static final Map activity_portsLocationIdToPoint = new HashMap();

    /**
     * Port points of the 32x32 event images (start, end, exception): one in the middle of each side.
     */
    protected static final Map event_portsLocationIdToPoint = new HashMap();

    /**
     * Port points of the decision gateway, whose ports rectangle is 44x40.
     */
    protected static final Map gateway_portsLocationIdToPoint = new HashMap();

    private static final int ACTIVITY_WIDTH = 75;
    private static final int ACTIVITY_HEIGHT = 55;
    private static final int ACTIVITY_CORNER_OFFSET = 12;
    private static final int EVENT_SIZE = 32;
    private static final int GATEWAY_WIDTH = 44;
    private static final int GATEWAY_HEIGHT = 40;

    /**
     * The four centre ids appear in all three maps. ServiceItemErrorHandlerEditPart looks them up
     * by the same names in event_portsLocationIdToPoint.
     */
    static
    {
        activity_portsLocationIdToPoint.put("topLeft", new Point(ACTIVITY_CORNER_OFFSET, 0));
        // Integer division: topCenter is (37, 0), rightCenter (75, 27), and rightBottom (75, 43).
        activity_portsLocationIdToPoint.put("topCenter", new Point(ACTIVITY_WIDTH / 2, 0));
        activity_portsLocationIdToPoint.put("topRight", new Point(ACTIVITY_WIDTH - ACTIVITY_CORNER_OFFSET, 0));
        activity_portsLocationIdToPoint.put("rightTop", new Point(ACTIVITY_WIDTH, ACTIVITY_CORNER_OFFSET));
        activity_portsLocationIdToPoint.put("rightCenter", new Point(ACTIVITY_WIDTH, ACTIVITY_HEIGHT / 2));
        activity_portsLocationIdToPoint.put("rightBottom", new Point(ACTIVITY_WIDTH, ACTIVITY_HEIGHT - ACTIVITY_CORNER_OFFSET));
        activity_portsLocationIdToPoint.put("bottomLeft", new Point(ACTIVITY_CORNER_OFFSET, ACTIVITY_HEIGHT));
        activity_portsLocationIdToPoint.put("bottomCenter", new Point(ACTIVITY_WIDTH / 2, ACTIVITY_HEIGHT));
        activity_portsLocationIdToPoint.put("bottomRight", new Point(ACTIVITY_WIDTH - ACTIVITY_CORNER_OFFSET, ACTIVITY_HEIGHT));
        activity_portsLocationIdToPoint.put("leftTop", new Point(0, ACTIVITY_CORNER_OFFSET));
        activity_portsLocationIdToPoint.put("leftCenter", new Point(0, ACTIVITY_HEIGHT / 2));
        activity_portsLocationIdToPoint.put("leftBottom", new Point(0, ACTIVITY_HEIGHT - ACTIVITY_CORNER_OFFSET));

        // These give (16, 0), (32, 16), (16, 32) and (0, 16).
        event_portsLocationIdToPoint.put("topCenter", new Point(EVENT_SIZE / 2, 0));
        event_portsLocationIdToPoint.put("rightCenter", new Point(EVENT_SIZE, EVENT_SIZE / 2));
        event_portsLocationIdToPoint.put("bottomCenter", new Point(EVENT_SIZE / 2, EVENT_SIZE));
        event_portsLocationIdToPoint.put("leftCenter", new Point(0, EVENT_SIZE / 2));

        // These give (22, 0), (44, 20), (22, 40) and (0, 20).
        gateway_portsLocationIdToPoint.put("topCenter", new Point(GATEWAY_WIDTH / 2, 0));
        gateway_portsLocationIdToPoint.put("rightCenter", new Point(GATEWAY_WIDTH, GATEWAY_HEIGHT / 2));
        gateway_portsLocationIdToPoint.put("bottomCenter", new Point(GATEWAY_WIDTH / 2, GATEWAY_HEIGHT));
        gateway_portsLocationIdToPoint.put("leftCenter", new Point(0, GATEWAY_HEIGHT / 2));
    }

    /**
     * Stays null until set; hasToken then reports no token.
     */
    private TWServiceModel serviceAEModel;

    /**
     * A move changes the layout data, not the element itself, so the layout data is listened to
     * separately.
     */
    private PropertyChangeListener layoutDataListener = new PropertyChangeListener()
    {
        // Any property of the layout data redraws the element.
        public void propertyChange(PropertyChangeEvent event)
        {
            refreshVisuals();
        }
    };

    public void setServiceAEModel(TWServiceModel serviceAEModel)
    {
        this.serviceAEModel = serviceAEModel;
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new ServiceItemSelectionEditPolicy());
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ServiceItemEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ServiceComponentEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ServiceItemLayoutPolicy());
    }

    /**
     * The service the element is drawn in.
     */
    protected TWProcess getProcess()
    {
        Object model = getModel();
        if (model instanceof TWProcessItem)
            return ((TWProcessItem) model).getParent();
        if (model instanceof AbstractTWProcessPoint)
            return ((AbstractTWProcessPoint) model).getParent();
        // For other models there is no process, and getModelChildren returns no children.
        return null;
    }

    private TWProcessItemLayoutData getLayoutData()
    {
        Object model = getModel();
        if (model instanceof TWProcessItem)
            return ((TWProcessItem) model).getLayoutData();
        if (model instanceof AbstractTWProcessPoint)
            return ((AbstractTWProcessPoint) model).getLayoutData();
        // Null for other models; activate and deactivate then register no listener.
        return null;
    }

    /**
     * Ports of the links leaving and entering the item, of the start link, of the global exception
     * link and of the error handler links that lead to it, then the item's own error handlers while
     * error handling is enabled on it. The start point holds the from port of the start link.
     */
    protected List getModelChildren()
    {
        List result = new ArrayList();
        TWProcess process = getProcess();
        if (process == null)
            return result;
        // GEF creates children in this order: all connection ports first, then the item's own
        // error handlers.
        if (getModel() instanceof TWProcessItem)
        {
            TWProcessItem item = (TWProcessItem) getModel();
            List links = process.getProcessLinks();
            if (links != null)
            {
                for (Iterator i = links.iterator(); i.hasNext();)
                {
                    TWProcessLink link = (TWProcessLink) i.next();
                    // A link from the item back to itself passes both checks and adds both of its
                    // ports.
                    if (link.getFromItem() == item)
                        result.add(link.getFromItemPort());
                    if (link.getToItem() == item)
                        result.add(link.getToItemPort());
                }
            }
            if (process.getStartProcessItem() == item && process.getStartLink() != null)
                result.add(process.getStartLink().getToItemPort());
            // The port is added only while a global exception handler exists, even if the link is
            // still set.
            if (process.getErrorHandlerItem() == item && process.getGlobalExceptionLink() != null
                    && process.getGlobalExceptionHandler() != null)
                result.add(process.getGlobalExceptionLink().getToItemPort());
            List items = process.getProcessItems();
            if (items != null)
            {
                for (Iterator i = items.iterator(); i.hasNext();)
                {
                    TWProcessItem other = (TWProcessItem) i.next();
                    // Items with error handling off give no incoming ports, even if their handlers
                    // name this item.
                    if (!other.getIsErrorHandlerEnabled())
                        continue;
                    for (Iterator h = other.getErrorHandlers().iterator(); h.hasNext();)
                    {
                        TWProcessItemErrorHandler handler = (TWProcessItemErrorHandler) h.next();
                        if (handler.getErrorHandlerItem() == item && handler.getErrorHandlerLink() != null)
                            result.add(handler.getErrorHandlerLink().getToItemPort());
                    }
                }
            }
            // Handlers are added only while enabled. Turning this off drops their parts and the
            // ports under them.
            if (item.getIsErrorHandlerEnabled())
                result.addAll(item.getErrorHandlers());
        }
        else if (getModel() instanceof TWProcessStartPoint)
        {
            // The start point holds only the from port, and only while a start item and a start
            // link both exist.
            if (process.getStartProcessItem() != null && process.getStartLink() != null)
                result.add(process.getStartLink().getFromItemPort());
        }
        return result;
    }

    public void activate()
    {
        super.activate();
        // Registered after super.activate(). Without layout data, moves are not followed.
        if (getLayoutData() != null)
            getLayoutData().addPropertyChangeListener(layoutDataListener);
    }

    public void deactivate()
    {
        super.deactivate();
        if (getLayoutData() != null)
            getLayoutData().removePropertyChangeListener(layoutDataListener);
    }

    /**
     * Turning the item's error handling on or off adds or removes its attached error handlers; a
     * change of an error handler's target item moves the port of its link.
     */
    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        if ("isErrorHandlerEnabled".equals(event.getPropertyName()))
            refresh();
        else if ("ERROR_HANDLER_ITEM".equals(event.getPropertyName()))
        {
            // Both the old and the new target must refresh too. Their children include the to port
            // of this handler's link.
            refresh();
            refreshItem(event.getOldValue());
            refreshItem(event.getNewValue());
        }
        else
            super.twModelPropertyChanged(event);
    }

    private void refreshItem(Object item)
    {
        // A null old or new value is skipped, and so is a call before the part is in a viewer.
        if (item == null || getViewer() == null)
            return;
        Object part = getViewer().getEditPartRegistry().get(item);
        // Models that have no ServiceItemEditPart in the registry are left alone.
        if (part instanceof ServiceItemEditPart)
            ((ServiceItemEditPart) part).refresh();
    }

    /**
     * Where the element stands: its model position; the size is left to the figure.
     */
    protected Rectangle getItemLocation()
    {
        if (getModel() instanceof TWProcessDiagramElement)
        {
            TWProcessDiagramElement element = (TWProcessDiagramElement) getModel();
            // A width and height of -1 make the XY layout use the figure's preferred size.
            return new Rectangle(element.getX(), element.getY(), -1, -1);
        }
        // Models that are not diagram elements are placed at the origin.
        return new Rectangle(0, 0, -1, -1);
    }

    /**
     * Only process items carry a name; the start point and the global exception handler keep the
     * label of their widget.
     */
    protected void refreshName()
    {
        // Relies on the subclass figure being a ServiceItemWidget.
        if (getModel() instanceof TWProcessItem)
            ((ServiceItemWidget) getFigure()).setName(((TWProcessItem) getModel()).getName());
    }

    /**
     * Sets the name, the token and the breakpoint marks, then places the figure at the model
     * position; children hanging off the top or left move the figure's own corner by the content
     * offset.
     */
    protected void refreshVisuals()
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: refreshVisuals(), model = " + getModel());
        super.refreshVisuals();
        ServiceItemWidget widget = (ServiceItemWidget) getFigure();
        refreshName();
        widget.showTokenIcon(hasToken());
        widget.getBreapointsIcon().setVisible(hasBreakpoint());

        Rectangle location = getItemLocation();
        Point offset = widget.findRequiredContentFigureOffset();
        // Example: the model is at (100, 50) and the offset is (-10, 0). The constraint is then
        // (90, 50, -1, -1).
        Rectangle constraint = new Rectangle(location.x + offset.x, location.y + offset.y, location.width, location.height);
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, widget, constraint);
    }

    private boolean hasToken()
    {
        if (serviceAEModel == null || serviceAEModel.getItemWithToken() == null || !(getModel() instanceof TWProcessItem))
            return false;
        // The token is held by item id. An item whose id equals getItemWithToken() shows it.
        return serviceAEModel.getItemWithToken().equals(((TWProcessItem) getModel()).getId());
    }

    private boolean hasBreakpoint()
    {
        // Items without an id never show a breakpoint mark.
        if (!(getModel() instanceof TWProcessItem) || ((TWProcessItem) getModel()).getId() == null)
            return false;
        TWProcessItem item = (TWProcessItem) getModel();
        List breakpoints = BreakpointsModel.getInstance().getBreakpoints();
        if (breakpoints != null)
        {
            for (Iterator i = breakpoints.iterator(); i.hasNext();)
            {
                Breakpoint breakpoint = (Breakpoint) i.next();
                // The first breakpoint whose process item id matches is enough.
                if (item.getId().equals(breakpoint.getProcessItemId()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Shows or hides the breakpoint mark after a breakpoint of this item was added or removed.
     */
    public void breakpointChanged(boolean removed)
    {
        ((ServiceItemWidget) getFigure()).getBreapointsIcon().setVisible(!removed);
    }

    /**
     * Returns the id of the port position of this item nearest to the location (relative to this
     * part's figure) that no other error handler of the item holds, or null when all are taken.
     * With fromChildCentre the location is the top centre of the child's bounds and is moved down
     * to the child's centre; the error handler whose figure has those bounds is the one being
     * moved, so its own position counts as free.
     */
    public String findAttachedExceptionLocation(Point location, Rectangle childBounds, boolean fromChildCentre)
    {
        // A copy, so the caller's point is not moved.
        Point point = location.getCopy();
        // Example: location (40, 0) and a child 20 high give the point (40, 10).
        if (fromChildCentre && childBounds != null)
            point.y += childBounds.height / 2;

        Set usedPositions = new HashSet();
        // The start point and the exception handler have no attached handlers, so every port
        // position counts as free.
        if (getModel() instanceof TWProcessItem)
        {
            TWProcessItem item = (TWProcessItem) getModel();
            if (item.getIsErrorHandlerEnabled())
            {
                for (Iterator i = item.getErrorHandlers().iterator(); i.hasNext();)
                {
                    TWProcessItemErrorHandler handler = (TWProcessItemErrorHandler) i.next();
                    // Needs the part to be in a viewer. A handler without a part in the registry
                    // keeps its position marked as used.
                    GraphicalEditPart handlerPart = (GraphicalEditPart) getViewer().getEditPartRegistry().get(handler);
                    // The moved handler is found by equal bounds. Any handler whose figure has
                    // exactly those bounds is treated as free.
                    if (childBounds != null && handlerPart != null && childBounds.equals(handlerPart.getFigure().getBounds()))
                        continue;
                    usedPositions.add(handler.getLocationId());
                }
            }
        }

        // Port points are relative to the ports rectangle. Its corner is added so they compare
        // with the point in figure coordinates.
        Rectangle portsRectangle = ((ServiceItemWidget) getFigure()).getPortsRectangle();
        String result = null;
        // With equal distances the entry met first wins. The order depends on the HashMap's
        // iteration.
        double minDistance = Double.MAX_VALUE;
        for (Iterator i = getPortsLocationIdToPoint().entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (usedPositions.contains(entry.getKey()))
                continue;
            Point portPoint = (Point) entry.getValue();
            double distance = Geometry.calculateDistanceBetweenPoints(portsRectangle.x + portPoint.x,
                                                                      portsRectangle.y + portPoint.y, point.x, point.y);
            if (distance < minDistance)
            {
                minDistance = distance;
                result = (String) entry.getKey();
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("findAttachedExceptionLocation(), point = " + point + ", result = " + result);
        // Null when every position is used or the map is empty.
        return result;
    }

    /**
     * Items drawn as activities use the activity ports; event and gateway shaped items override
     * this.
     */
    public Map getPortsLocationIdToPoint()
    {
        // This is the shared static map. Changing it would move the ports of every activity part.
        return activity_portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset()
    {
        // No bounds offset for the port figures on items.
        return new Point();
    }

    /**
     * Connections end on the port parts; these anchors only serve requests made on the item itself.
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
    {
        // Connections end on the port figures. These anchors use the whole item figure.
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
