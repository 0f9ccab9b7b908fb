/*
 * Controller for a milestone, drawn as a BPDMilestoneWidget that shows the milestone's name. A
 * change to the milestone's index or width refreshes the parent edit part, and so does the
 * addition or removal of a milestone in a structure change it receives. All other property changes
 * go to the superclass handling.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.client.ae.forms.bpd.policies.BPDContainerEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.MilestoneLayoutPolicy;
import com.alvilin.client.ae.forms.bpd.policies.TWComponentEditPolicy;
import com.alvilin.client.ae.forms.bpd.view.BPDMilestoneWidget;
import com.alvilin.client.ae.gef.controller.BPDAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

public class BPDMilestoneEditPart extends BPDAbstractGraphicalEditPart
{
    private static final Category logger = Category.getInstance(BPDMilestoneEditPart.class);

    protected IFigure createFigure()
    {
        // The widget is given the model object itself, while refreshVisuals pushes the name again
        // on every refresh.
        return new BPDMilestoneWidget(getBPDModel());
    }

    private BPDViewMilestone getBPDModel()
    {
        return (BPDViewMilestone)getModel();
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new BPDContainerEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new MilestoneLayoutPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new TWComponentEditPolicy());
    }

    protected void refreshVisuals()
    {
        super.refreshVisuals();
        BPDMilestoneWidget widget = (BPDMilestoneWidget)getFigure();
        widget.setName(getBPDModel().getName());
        // Revalidation makes the layout pick up the widget after the new name is set.
        widget.revalidate();
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        if ("index".equals(event.getPropertyName()))
        {
            if (logger.isDebugEnabled())
                logger.debug("Property index is changed");
            // A changed index affects the parent's layout, so the parent is refreshed rather than
            // only this part.
            getParent().refresh();
        }
        else if ("width".equals(event.getPropertyName()))
        {
            if (logger.isDebugEnabled())
                logger.debug("Property width is changed");
            // Width is treated like index: the parent is refreshed.
            getParent().refresh();
        }
        else
            super.twModelPropertyChanged(event);
    }

    protected void twStructureChangedObjectAdded(TWModelObjectStructureChangeEvent event)
    {
        // The superclass handles the event first. Only added milestones, not other objects,
        // trigger a parent refresh.
        super.twStructureChangedObjectAdded(event);
        if (event.getModelObject() instanceof BPDMilestoneImpl)
        {
            getParent().refresh();
        }
    }

    protected void twStructureChangedObjectRemoved(TWModelObjectStructureChangeEvent event)
    {
        // This mirrors the add case: the superclass runs first, then the parent is refreshed only
        // for removed milestones.
        super.twStructureChangedObjectRemoved(event);
        if (event.getModelObject() instanceof BPDMilestoneImpl)
        {
            getParent().refresh();
        }
    }

    public String toString()
    {
        return getClass().getName() + "(" + getBPDModel().getName() + ")";
    }
}
