/*
 * Controller for one lane, whose children are the lane's flow objects. Their figures are not put
 * into the lane figure but into a separate XY-layout layer on the primary layer, and that layer's
 * bounds follow the lane widget's content rectangle. The layer is built lazily, ensured on
 * addNotify and taken off in removeNotify. A change to index refreshes the parent and every note,
 * and a change to laneColor resets the lane background. Removing a flow object refreshes the
 * targets of flows that leave its attached events. A static lookup finds the lane under a point,
 * and a drag inside the content area starts a marquee.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.forms.bpd.policies.BPDContainerEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.LaneLayoutPolicy;
import com.alvilin.client.ae.forms.bpd.policies.TWComponentEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.TWDragFeedbackXYLayoutEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.TWMarqueeDragTracker;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;
import com.alvilin.client.ae.gef.controller.BPDAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.LocationRequest;

public class BPDLaneEditPart extends BPDAbstractGraphicalEditPart
{
    private static final Category logger = Category.getInstance(BPDLaneEditPart.class);


    /**
     * This layer holds the flow object figures. It is null until first requested, and it becomes
     * null again after removeNotify.
     */
    private Figure contentsOnPrimaryLayer;

    protected IFigure createFigure()
    {
        return new BPDLaneWidget(this);
    }

    public BPDViewLane getBPDModel()
    {
        return (BPDViewLane)getModel();
    }

    protected List getModelChildren()
    {
        return getBPDModel().getFlowObjects();
    }

    private Figure getContentsOnPrimaryLayer()
    {
        // The layer is built on first use: a Layer with an XYLayout, added to the primary layer,
        // whose bounds track the widget's content rectangle.
        if (contentsOnPrimaryLayer == null)
        {
            contentsOnPrimaryLayer = new Layer()
            {
                private boolean wasListenerInitialized;

                // Bounds are always read live from the widget's content rectangle. The first call
                // also adds a figure listener, so that when the lane widget moves, the stored
                // bounds are reset to that rectangle too. The flag keeps the listener from being
                // added more than once per layer.
                public Rectangle getBounds()
                {
                    final BPDLaneWidget widget = (BPDLaneWidget)getFigure();
                    if (!wasListenerInitialized)
                    {
                        wasListenerInitialized = true;
                        widget.addFigureListener(new FigureListener()
                        {
                            public void figureMoved(IFigure source)
                            {
                                contentsOnPrimaryLayer.setBounds(
                                    widget.getContentRectangle().getBounds());
                            }
                        });
                    }
                    return widget.getContentRectangle().getBounds();
                }
            };
            // XYLayout places each child figure by the layout constraint its edit part sets.
            contentsOnPrimaryLayer.setLayoutManager(new XYLayout());
            getLayer(LayerConstants.PRIMARY_LAYER).add(contentsOnPrimaryLayer);
        }
        return contentsOnPrimaryLayer;
    }

    public int getContentWidth()
    {
        // The width is the largest x position among the lane's flow objects plus 200. For example,
        // positions 40 and 310 give 510, and a lane with no flow objects gives 200. Object widths
        // are not added, only left edges.
        int rightMostPixel = 0;
        List flowObjects = ((BPDViewLane)getModel()).getFlowObjects();
        for (Iterator i = flowObjects.iterator(); i.hasNext();)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)i.next();
            rightMostPixel = Math.max(rightMostPixel, flowObject.getPosition().getX());
        }
        return rightMostPixel + 200;
    }

    protected void addChildVisual(EditPart childEditPart, int index)
    {
        IFigure child = ((GraphicalEditPart)childEditPart).getFigure();
        // The index is ignored, and the figure is appended to the content layer.
        getContentsOnPrimaryLayer().add(child);
    }

    protected void removeChildVisual(EditPart childEditPart)
    {
        IFigure child = ((GraphicalEditPart)childEditPart).getFigure();
        // This must use the same layer as addChildVisual, or the figure would stay on screen.
        getContentsOnPrimaryLayer().remove(child);
    }

    public void addNotify()
    {
        super.addNotify();
        // This makes sure the content layer exists and sits on the primary layer even when the
        // lane has no flow objects.
        getContentsOnPrimaryLayer();
    }

    public void removeNotify()
    {
        super.removeNotify();
        // The layer is removed and the field cleared, so a later addNotify builds and adds a new
        // one.
        if (contentsOnPrimaryLayer != null)
        {
            getLayer(LayerConstants.PRIMARY_LAYER).remove(contentsOnPrimaryLayer);
            contentsOnPrimaryLayer = null;
        }
    }

    public void paintDragFigure(Graphics g)
    {
        // The lane figure and its flow object layer are separate figures, so both are painted to
        // give the whole lane in one image.
        getFigure().paint(g);
        getContentsOnPrimaryLayer().paint(g);
    }

    public IFigure getContentPane()
    {
        // The content rectangle is reported as the content pane, although addChildVisual puts
        // child figures on the separate layer.
        BPDLaneWidget widget = (BPDLaneWidget)getFigure();
        return widget.getContentRectangle();
    }


    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new BPDContainerEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new LaneLayoutPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new TWComponentEditPolicy());
    }

    protected void refreshVisuals()
    {
        super.refreshVisuals();
        boolean systemLane = getBPDModel().getSystemLane().booleanValue();
        BPDLaneWidget widget = (BPDLaneWidget)getFigure();
        widget.setName(getBPDModel().getName());
        // The lane colour is applied after the name, using the laneColor value and the system lane
        // flag.
        updateLaneColor();
    }

    /**
     * Called if a flow object is moved to a different lane.
     */
    public void flowObjectMovedToDifferentLane()
    {
        // refreshChildren compares getFlowObjects with the current child edit parts, creating
        // parts for objects that arrived and dropping parts for objects that left.
        refreshChildren();
    }

    public String toString()
    {
        return getClass().getName() + "(" + getBPDModel().getName() + ")";
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        if ("index".equals(event.getPropertyName()))
        {
            if (logger.isDebugEnabled())
                logger.debug("Property index is changed");
            // The parent is refreshed for the new lane order. Every note in the diagram is then
            // refreshed, because a note in a lane is offset by that lane's content rectangle.
            getParent().refresh();

            // Refresh the visuals of all the notes in the diagram
            BPDViewLane lane = (BPDViewLane)getModel();
            List notes = lane.getDiagram().getNotes();
            if (notes != null)
            {
                for (Iterator iterator = notes.iterator(); iterator.hasNext();)
                {
                    BPDNoteImpl note = (BPDNoteImpl)iterator.next();
                    BPDNoteEditPart noteEditPart =
                            (BPDNoteEditPart)getViewer().getEditPartRegistry().get(note);
                    // The edit part found in the registry is used without a check, so each note
                    // must have one.
                    noteEditPart.refreshVisuals();
                }
            }
        }
        else if ("laneColor".equals(event.getPropertyName()))
        {
            updateLaneColor();
        }
        else
            super.twModelPropertyChanged(event);
    }

    private void updateLaneColor()
    {
        BPDLaneWidget widget = (BPDLaneWidget)getFigure();
        // A laneColor of 0 gives the default colour, which depends on the system lane flag: on a
        // system lane it gives COLOR_SYSTEM_LANE_BACKGROUND. Values 1 to 7 pick fixed colours, and
        // any other value leaves the background unchanged.
        switch (((BPDLaneImpl)getBPDModel()).getLaneColor())
        {
            case 0:
                if (getBPDModel().getSystemLane())
                    widget.getContentRectangle().setBackgroundColor(AEConstants.COLOR_SYSTEM_LANE_BACKGROUND);
                else
                    widget.getContentRectangle().setBackgroundColor(AEConstants.COLOR_LANE_BACKGROUND);
                break;
            case 1:
                widget.getContentRectangle().setBackgroundColor(AEConstants.RED_LANE_BACKGROUND);
                break;
            case 2:
                widget.getContentRectangle().setBackgroundColor(AEConstants.ORANGE_LANE_BACKGROUND);
                break;
            case 3:
                widget.getContentRectangle().setBackgroundColor(AEConstants.YELLOW_LANE_BACKGROUND);
                break;
            case 4:
                widget.getContentRectangle().setBackgroundColor(AEConstants.GREEN_LANE_BACKGROUND);
                break;
            case 5:
                widget.getContentRectangle().setBackgroundColor(AEConstants.BLUE_LANE_BACKGROUND);
                break;
            case 6:
                widget.getContentRectangle().setBackgroundColor(AEConstants.PURPLE_LANE_BACKGROUND);
                break;
            case 7:
                widget.getContentRectangle().setBackgroundColor(AEConstants.GRAY_LANE_BACKGROUND);
        }
        // Revalidation runs once after whichever branch was taken, including when no case matched.
        widget.revalidate();
    }

    /**
     * Scans every edit part in the viewer and returns the first lane whose figure bounds contain
     * p, or null if none does. p must be in the same coordinates as those bounds, and where bounds
     * overlap the registry's iteration order decides which lane is returned.
     */
    public static BPDLaneEditPart findLaneEditPart(EditPartViewer viewer, Point p)
    {
        Collection allEditParts = viewer.getEditPartRegistry().values();
        for (Iterator iterator = allEditParts.iterator(); iterator.hasNext();)
        {
            EditPart current = (EditPart)iterator.next();
            if (current instanceof BPDLaneEditPart)
            {
                BPDLaneEditPart currentLane = (BPDLaneEditPart)current;
                if (currentLane.getFigure().getBounds().contains(p))
                    return currentLane;
            }
        }
        return null;
    }

    protected void twStructureChangedObjectRemoved(TWModelObjectStructureChangeEvent event)
    {
        // After the superclass handles the removal, each event attached to a removed flow object
        // has its outgoing flows walked. The edit part of each flow's target is refreshed, so
        // targets reached from the removed object's events update as well.
        super.twStructureChangedObjectRemoved(event);
        if (event.getModelObject() instanceof BPDFlowObject)
        {
            List attachedEvents = ((BPDFlowObject)event.getModelObject()).getAttachedEvents();
            if (attachedEvents != null)
            {
                for (Iterator iterator = attachedEvents.iterator(); iterator.hasNext();)
                {
                    BPDFlowObject currentEvent = (BPDFlowObject)iterator.next();
                    List outgoingFlows = currentEvent.getOutgoingFlows();
                    if (outgoingFlows != null)
                    {
                        for (Iterator flowsIterator = outgoingFlows.iterator(); flowsIterator.hasNext();)
                        {
                            BPDFlow flow = (BPDFlow)flowsIterator.next();
                            // The target edit part is used without a null check, so every flow
                            // target must have one registered.
                            FlowObjectEditPart flowEditPart = (FlowObjectEditPart)getViewer().getEditPartRegistry().get(flow.getTarget());
                            flowEditPart.refresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the 'marquee' drag tracker if the drag starts inside the lane's content area, otherwise default drag tracking is used.
     */
    public DragTracker getDragTracker(Request request)
    {
        // Requests without a location always fall through to the default tracker.
        if (request instanceof LocationRequest)
        {
            LocationRequest locationRequest = (LocationRequest)request;
            BPDLaneWidget widget = (BPDLaneWidget)getFigure();
            // The mouse location is converted to model coordinates through the scalable layers and
            // compared only by x against the content rectangle's left edge. For example, with
            // content starting at x=120, a press at 130 gives a marquee tracker and a press at 100
            // gives the default one.
            Point location = TWDragFeedbackXYLayoutEditPolicy.mouseLocationToModel(
                getLayer(LayerConstants.SCALABLE_LAYERS), locationRequest.getLocation());
            if (location.x >= widget.getContentRectangle().getBounds().x)
                return new TWMarqueeDragTracker(this);
        }
        return super.getDragTracker(request);
    }
}
