/*
 * Edit part for one connection port on a flow object, placed by its parent FlowObjectEditPart. The
 * port's flow becomes a source connection when the port is an output and a target connection when
 * it is an input. refreshVisuals looks up the port location in the parent's position map. A
 * "positionId" change triggers a full refresh. Every anchor method returns a chopbox anchor on the
 * port figure.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.forms.bpd.view.BPDPortWidget;
import com.alvilin.client.ae.gef.controller.BPDAbstractGraphicalEditPart;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class BPDPortEditPart extends BPDAbstractGraphicalEditPart implements NodeEditPart
{
    private static final Category logger = Category.getInstance(BPDPortEditPart.class);

    protected IFigure createFigure()
    {
        return new BPDPortWidget();
    }

    private BPDViewPort getBPMNModel()
    {
        return (BPDViewPort) getModel();
    }

    /**
     * This editpart doesn't install any edit policies.
     */
    protected void createEditPolicies()
    {
        // NOP
    }

    /**
     * Returns at most one connection for each BPDPortEditPart: the flow of the port,
     * if the port is an output port.
     * @see org.eclipse.gef.EditPart#getModelSourceConnections()
     */
    protected List getModelSourceConnections()
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: getModelSourceConnections()");
        List result;
        // A port gives its flow as a source connection only when it is an output port and the flow
        // is set. Otherwise it returns the shared immutable empty list.
        if ((getBPMNModel().isOutput()) && (getBPMNModel().getFlow() != null))
        {
            result = new ArrayList();
            result.add(getBPMNModel().getFlow());
        } else
        {
            result = Collections.EMPTY_LIST;            
        }
        if (logger.isDebugEnabled())
            logger.debug("END: getModelSourceConnections(), portObject=" + getBPMNModel().getObject().getName() + ", result = " + result);
        return result;
    }

    protected List getModelTargetConnections()
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: getModelTargetConnections()");
        List result;
        // This mirrors getModelSourceConnections for input ports.
        if ((getBPMNModel().isInput()) && (getBPMNModel().getFlow() != null))
        {
            result = new ArrayList();
            result.add(getBPMNModel().getFlow());
        } else
        {
            result = Collections.EMPTY_LIST;            
        }
        if (logger.isDebugEnabled())
            logger.debug("END: getModelTargetConnections(), portObject=" + getBPMNModel().getObject().getName() + ", result = " + result);
        return result;
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: twModelPropertyChanged(), propName = " + event.getPropertyName());
        // A position change refreshes the whole port, both its connections and its visuals, so the
        // figure moves to the new location.
        if (event.getPropertyName().equals("positionId"))
            refresh();
        else
            super.twModelPropertyChanged(event);
    }

    protected void refreshVisuals()
    {
        if (logger.isDebugEnabled())
            logger.debug("refreshVisuals()");
        super.refreshVisuals();
        // The parent must be a FlowObjectEditPart, or this cast throws.
        FlowObjectEditPart parentEditPart = (FlowObjectEditPart) getParent();
        Point location;
        if (parentEditPart.isAttachedEvent())
        {
            // For an attached event, the port takes the first location in the map and ignores
            // positionId.
            location = (Point) parentEditPart.getPortsLocationIdToPoint().values().iterator().next();
            if (logger.isDebugEnabled())
                logger.debug("refreshVisuals() .... location = " + location);
        } else
        {
            String positionId = getBPMNModel().getPositionId();
            location = (Point) parentEditPart.getPortsLocationIdToPoint().get(positionId);
        }
        // When no location is found, the port falls back to the point (0,0).
        if (location == null)
            location = new Point();
        ((BPDPortWidget) getFigure()).setBoundsOffset(parentEditPart.getPortBoundsOffset());
        // The constraint carries only the location, with a width and height of zero. The widget
        // gets the parent's bounds offset just before this.
        Rectangle r = new Rectangle(location.x, location.y, 0, 0);
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);
    }

    /**
     * Connections anchor on the port itself.
     * @return always a ChopboxAnchor
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
    {
        // Each call makes a new anchor on the port figure, so connection ends attach to the port's
        // own box and not to the flow object's box.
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
