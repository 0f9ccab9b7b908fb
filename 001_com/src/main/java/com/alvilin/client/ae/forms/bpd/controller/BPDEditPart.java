/*
 * Top-level controller of a process diagram. Its model is a TWBPDAEModel, and its child edit parts
 * are the diagram's pools followed by its notes. Child figures go onto two named layers rather
 * than into this part's own figure, and they are added and removed by the same note/other split.
 * Adding a flow to the model does not create a child; the edit parts of the flow's two ports are
 * refreshed instead. Every full refresh also recomputes the bendpoints of each sequence flow edit
 * part in the viewer.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.policies.BPDContainerEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.BPDLayoutPolicy;
import com.alvilin.client.ae.forms.bpd.view.BPDWidget;
import com.alvilin.client.ae.gef.controller.BPDAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

public class BPDEditPart extends BPDAbstractGraphicalEditPart
{
    private static final Category logger = Category.getInstance(BPDEditPart.class);

    @Override
    protected IFigure createFigure()
    {
        return new BPDWidget();
    }

    public void activate() {
        super.activate();
    }


    public void deactivate() {
        super.deactivate();
    }

    /**
     * Notes go on notes_layer and everything else on diagram_layer, the pools in the diagram's
     * order (they come first among the children, so their index is their place in that layer).
     * removeChildVisual must use the same split, or a figure is removed from the wrong layer.
     */
    protected void addChildVisual(EditPart childEditPart, int index)
    {
        IFigure child = ((GraphicalEditPart)childEditPart).getFigure();
        if (childEditPart instanceof BPDNoteEditPart)
            getLayer("notes_layer").add(child);
        else
            getLayer("diagram_layer").add(child, index);
    }

    @Override
    public void removeNotify()
    {
        // Each child figure is taken off its layer before the superclass tears the part down,
        // because the figures live on shared layers and not inside this part's figure.
        for(Object childEditPart : getChildren())
            removeChildVisual((EditPart)childEditPart);
        super.removeNotify();
    }

    protected void removeChildVisual(EditPart childEditPart)
    {
        IFigure child = ((GraphicalEditPart)childEditPart).getFigure();
        if (childEditPart instanceof BPDNoteEditPart)
            getLayer("notes_layer").remove(child);
        else
            getLayer("diagram_layer").remove(child);
    }

    protected void createEditPolicies()
    {
        // Only selection feedback, container and layout roles are set; this part has no component
        // policy.
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new BPDContainerEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new BPDLayoutPolicy());
    }

    private TWBPDAEModel getBPDModel()
    {
        return (TWBPDAEModel)getModel();
    }

    protected List getModelChildren()
    {
        // A new LinkedList is built so that appending the notes leaves the diagram's pool list
        // untouched. For example, 2 pools and 1 note give [pool0, pool1, note0].
        List result = new LinkedList(getBPDModel().getDiagram().getPools());
        result.addAll(getBPDModel().getDiagram().getNotes());
        return result;
    }

    public Object getAdapter(Class object)
    {
        return super.getAdapter(object);
    }

    protected void twStructureChangedObjectAdded(TWModelObjectStructureChangeEvent event)
    {
        // Flows are not children of this part, so the ports at either end are refreshed instead.
        // The registry maps model objects to edit parts, and a port with no registered edit part
        // gives null and is skipped.
        if (event.getModelObject() instanceof BpmnFlow)
        {
            if (logger.isDebugEnabled())
                logger.debug("BEGIN: twStructureChangedObjectAdded(), BpmnSequenceFlow added, event = " + event);
            // The object checked as a BpmnFlow is cast to BPDViewFlow to reach its ports, so an
            // added flow must be both.
            BPDViewFlow link = (BPDViewFlow)event.getModelObject();
            BPDPortEditPart sourcePortEditPart = (BPDPortEditPart)getViewer().getEditPartRegistry().get(link.getSourcePort());
            if (sourcePortEditPart != null)
                sourcePortEditPart.refresh();
            BPDPortEditPart targetPortEditPart = (BPDPortEditPart)getViewer().getEditPartRegistry().get(link.getTargetPort());
            if (targetPortEditPart != null)
                targetPortEditPart.refresh();
        }
        else
            super.twStructureChangedObjectAdded(event);
    }


    @Override
    public void refresh()
    {
        super.refresh();
        // After the superclass refresh, every BPDSequenceFlowEditPart in the viewer's registry has
        // its bendpoints refreshed, including flows that are not under this part.
        for (Iterator it = getViewer().getEditPartRegistry().values().iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if (obj instanceof BPDSequenceFlowEditPart )
            {
                ((BPDSequenceFlowEditPart)obj).refreshBendpoints();
            }
        }
    }
}
