/*
 * Controller for a diagram note. On each refresh it sets the note's stored position and size as
 * its layout constraint in the parent. When the note belongs to a lane, it offsets the widget by
 * that lane's content rectangle, and it shows the note's documentation text. Only the selection
 * feedback and component policies are installed.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.forms.bpd.policies.TWComponentEditPolicy;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;
import com.alvilin.client.ae.forms.bpd.view.BPDNoteWidget;
import com.alvilin.client.ae.gef.controller.BPDAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

public class BPDNoteEditPart extends BPDAbstractGraphicalEditPart
{
    private static final Category logger = Category.getInstance(BPDNoteEditPart.class);

    protected IFigure createFigure()
    {
        return new BPDNoteWidget();
    }


    protected void refreshVisuals()
    {
        super.refreshVisuals();
        BPDViewNote label = (BPDViewNote)getModel();
        BPDNoteWidget widget = (BPDNoteWidget)getFigure();
        // Both position and dimension must be present. For example, position (30, 40) with
        // dimension 120×60 gives Rectangle(30, 40, 120, 60).
        Rectangle constraints =
            new Rectangle(label.getPosition().getX(),
                          label.getPosition().getY(),
                          label.getDimension().getWidth(),
                          label.getDimension().getHeight());
        // The lane's edit part is looked up in the registry, so the lane must already have one
        // when the note refreshes. A note with no lane has its offset figure cleared.
        // BPDLaneEditPart refreshes every note when a lane's index changes, which runs this offset
        // step again.
        if (label.getLane() != null)
        {
            TWAbstractGraphicalEditPart laneEditPart =
                (TWAbstractGraphicalEditPart)getViewer().getEditPartRegistry().get(label.getLane());
            BPDLaneWidget laneWidget = (BPDLaneWidget)laneEditPart.getFigure();
            widget.setOffsetFigure(laneWidget.getContentRectangle());
        }
        else
            widget.setOffsetFigure(null);
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: refreshVisuals()" +
                         ", constraints = " + constraints);
        ((GraphicalEditPart)getParent()).
            setLayoutConstraint(this, getFigure(), constraints);
        getFigure().revalidate();
        
        // The description is set after the constraint, from the note's documentation.
        widget.setDescription(label.getDocumentation());

    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new TWComponentEditPolicy());
    }
}
