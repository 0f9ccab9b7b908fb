package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.policies.FlowObjectEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.FlowObjectSelectionEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.TWComponentEditPolicy;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.util.Geometry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Image;

/**
 * Edit part of a flow object (activity, event, gateway) placed in a lane or attached to another
 * flow object. Its children are the object's input and output ports followed by its attached
 * events; the figure is a FlowObjectWidget built by the component's subclass.
 */
public abstract class FlowObjectEditPart extends TWAbstractStepEditPart
{
    private static final Category logger = Category.getInstance(FlowObjectEditPart.class);

    private TWBPDAEModel bpdAEDiagramModel;

    /**
     * A move of the object changes its position object, not the object itself, so the position is
     * listened to separately.
     */
    private PropertyChangeListener positionListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            refreshVisuals();
        }
    };

    /**
     * Token counts live on the AE model; only a change of the tokens redraws the part.
     */
    private PropertyChangeListener tokensListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            if (TWBPDAEModel.PROPERTY_TOKENS.equals(event.getPropertyName()))
                refreshVisuals();
        }
    };

    /**
     * An attached event is placed from its parent's icon bounds, which only the parent's layout
     * sets; the event is placed again whenever the layout moves or sizes that icon.
     */
    private FigureListener parentIconListener = new FigureListener()
    {
        public void figureMoved(IFigure source)
        {
            refreshVisuals();
        }
    };

    public TWBPDAEModel getBPDAEDiagramModel()
    {
        return bpdAEDiagramModel;
    }

    public void setBPDAEDiagramModel(TWBPDAEModel bpdAEDiagramModel)
    {
        this.bpdAEDiagramModel = bpdAEDiagramModel;
    }

    private BPDViewFlowObject getFlowObjectViewModel()
    {
        return (BPDViewFlowObject)getModel();
    }

    /**
     * The image shown when the flow object has no icon URL of its own.
     */
    protected abstract Image getStandardFlowObjectImage();

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new FlowObjectSelectionEditPolicy());
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new FlowObjectEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new TWComponentEditPolicy());
    }

    /**
     * Ports first, then attached events; the port parts read their place from this part.
     */
    protected List getModelChildren()
    {
        BPDViewFlowObject flowObject = getFlowObjectViewModel();
        List result = new ArrayList();
        if (flowObject.getInputPorts() != null)
            result.addAll(flowObject.getInputPorts());
        if (flowObject.getOutputPorts() != null)
            result.addAll(flowObject.getOutputPorts());
        if (flowObject.getAttachedEvents() != null)
            result.addAll(flowObject.getAttachedEvents());
        return result;
    }

    public void activate()
    {
        super.activate();
        getFlowObjectViewModel().getPosition().addPropertyChangeListener(positionListener);
        if (getFlowObjectViewModel().getComponent() instanceof BPDViewBeanProperties)
            ((BPDViewBeanProperties)getFlowObjectViewModel().getComponent()).addPropertyChangeListener(getDefaultPropertyChangeListener());
        if (bpdAEDiagramModel != null)
            bpdAEDiagramModel.addPropertyChangeListener(tokensListener);
        if (getParent() instanceof FlowObjectEditPart)
            ((FlowObjectWidget)((FlowObjectEditPart)getParent()).getFigure()).getIconFigure().addFigureListener(parentIconListener);
    }

    public void deactivate()
    {
        super.deactivate();
        getFlowObjectViewModel().getPosition().removePropertyChangeListener(positionListener);
        if (getFlowObjectViewModel().getComponent() instanceof BPDViewBeanProperties)
            ((BPDViewBeanProperties)getFlowObjectViewModel().getComponent()).removePropertyChangeListener(getDefaultPropertyChangeListener());
        if (bpdAEDiagramModel != null)
            bpdAEDiagramModel.removePropertyChangeListener(tokensListener);
        if (getParent() instanceof FlowObjectEditPart)
            ((FlowObjectWidget)((FlowObjectEditPart)getParent()).getFigure()).getIconFigure().removeFigureListener(parentIconListener);
    }

    /**
     * True for an event whose flow object parent is another flow object (an activity), rather than
     * a lane.
     */
    public boolean isAttachedEvent()
    {
        return getFlowObjectViewModel().getFlowObjectParent() instanceof BPDViewFlowObject;
    }

    protected boolean hasIconUrl()
    {
        String iconUrl = getFlowObjectViewModel().getIconUrl();
        return iconUrl != null && iconUrl.length() > 0;
    }

    /**
     * An icon URL with a protocol is loaded from that URL; any other value is a theme image key
     * such as "bpd/color/red_75x55.gif".
     */
    private Image getIconUrlImage()
    {
        String iconUrl = getFlowObjectViewModel().getIconUrl();
        if (iconUrl.indexOf("://") > 0)
            return AEPlugin.getAEPlugin().registerAndGetImageURL(iconUrl);
        return AEPlugin.getAEPlugin().getThemeImage(iconUrl);
    }

    protected boolean isNameVisible()
    {
        return true;
    }

    protected void refreshName()
    {
        FlowObjectWidget widget = (FlowObjectWidget)getFigure();
        String name = getFlowObjectViewModel().getName();
        widget.setName(name == null ? "" : name);
        widget.showLabel(isNameVisible());
    }

    /**
     * Sets the icon, the name and the token mark, then places the figure: a free object at its model
     * position, an attached event centred on its position id in the parent's ports.
     */
    protected void refreshVisuals()
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: refreshVisuals(), model = " + getModel());
        super.refreshVisuals();
        FlowObjectWidget widget = (FlowObjectWidget)getFigure();
        BPDViewFlowObject flowObject = getFlowObjectViewModel();
        if (hasIconUrl())
        {
            // An icon that cannot be loaded falls back to the standard image.
            Image image = getIconUrlImage();
            widget.setImage(image != null ? image : getStandardFlowObjectImage());
        }
        refreshName();
        if (bpdAEDiagramModel != null)
            widget.showTokenIcon(bpdAEDiagramModel.getNumberOfTokensFor(flowObject.getBpmnId()) > 0);

        Rectangle constraint;
        if (isAttachedEvent() && getParent() instanceof FlowObjectEditPart)
        {
            FlowObjectEditPart parentPart = (FlowObjectEditPart)getParent();
            FlowObjectWidget parentWidget = (FlowObjectWidget)parentPart.getFigure();
            Point portPoint = (Point)parentPart.getPortsLocationIdToPoint().get(flowObject.getPositionId());
            if (portPoint == null)
                portPoint = new Point();
            // The ports rectangle includes the shift for negative constraints; the layout adds that
            // shift itself, so it is taken off here.
            Rectangle portsRectangle = parentWidget.getPortsRectangle();
            Point offset = parentWidget.findRequiredContentFigureOffset();
            Dimension size = widget.getAttachedFlowObjectDimension();
            constraint = new Rectangle(portsRectangle.x + offset.x + portPoint.x - size.width / 2,
                                       portsRectangle.y + offset.y + portPoint.y - size.height / 2,
                                       size.width, size.height);
        }
        else
        {
            // The model position is that of the content; children hanging off the top or left move
            // the figure's own corner by the content offset.
            Point offset = widget.findRequiredContentFigureOffset();
            constraint = new Rectangle(flowObject.getPosition().getX() + offset.x,
                                       flowObject.getPosition().getY() + offset.y, -1, -1);
        }
        ((GraphicalEditPart)getParent()).setLayoutConstraint(this, widget, constraint);
    }

    /**
     * Returns the id of the port position of this part nearest to the location (relative to this
     * part's figure) that no other attached event holds, or null when all are taken. With
     * fromChildCentre the location is the top centre of the child's bounds and is moved down to the
     * child's centre; the attached event whose figure has those bounds is the one being moved, so
     * its own position counts as free.
     */
    public String findAttachedEventLocation(Point location, Rectangle childBounds, boolean fromChildCentre)
    {
        Point point = location.getCopy();
        if (fromChildCentre && childBounds != null)
            point.y += childBounds.height / 2;

        Set usedPositions = new HashSet();
        List attachedEvents = getFlowObjectViewModel().getAttachedEvents();
        if (attachedEvents != null)
        {
            for (Iterator i = attachedEvents.iterator(); i.hasNext();)
            {
                BPDViewFlowObject event = (BPDViewFlowObject)i.next();
                GraphicalEditPart eventPart = (GraphicalEditPart)getViewer().getEditPartRegistry().get(event);
                if (childBounds != null && eventPart != null && childBounds.equals(eventPart.getFigure().getBounds()))
                    continue;
                usedPositions.add(event.getPositionId());
            }
        }

        Rectangle portsRectangle = ((FlowObjectWidget)getFigure()).getPortsRectangle();
        String result = null;
        double minDistance = Double.MAX_VALUE;
        for (Iterator i = getPortsLocationIdToPoint().entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            if (usedPositions.contains(entry.getKey()))
                continue;
            Point portPoint = (Point)entry.getValue();
            double distance = Geometry.calculateDistanceBetweenPoints(portsRectangle.x + portPoint.x,
                                                                      portsRectangle.y + portPoint.y, point.x, point.y);
            if (distance < minDistance)
            {
                minDistance = distance;
                result = (String)entry.getKey();
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("findAttachedEventLocation(), point = " + point + ", result = " + result);
        return result;
    }

    /**
     * Connections end on the port parts; these anchors only serve requests made on the flow object
     * itself.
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
