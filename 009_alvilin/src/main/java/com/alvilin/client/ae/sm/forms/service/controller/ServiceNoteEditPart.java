/*
 * Keeps a note figure in step with its label model. refreshVisuals copies the layout data's bounds
 * into the parent's layout constraint and sets the description text. Besides the model's own
 * events, a listener is kept on the label's current layout data object between activate and
 * deactivate, so any change to that object refreshes the figure. When the label's data property
 * changes while the part is active, the listener moves to the new layout data object.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceComponentEditPolicy;
import com.alvilin.client.ae.sm.forms.service.view.ServiceNoteWidget;
import com.alvilin.client.persistence.TWProcessItemLayoutData;
import com.alvilin.client.persistence.TWProcessLabel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Edit part of a note (TWProcessLabel) on a service diagram. Notes sit on the diagram's notes_layer
 * and have no children.
 */
public class ServiceNoteEditPart extends TWAbstractGraphicalEditPart
{
    private static final Category logger = Category.getInstance(ServiceNoteEditPart.class);

    /**
     * The layout data the move listener is registered on; new data on the note brings a new layout
     * data object, and the listener moves to it.
     */
    private TWProcessItemLayoutData layoutData;

    /**
     * Any property change on the layout data refreshes the visuals; the listener does not check
     * which property changed.
     */
    private PropertyChangeListener layoutDataListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            refreshVisuals();
        }
    };

    protected IFigure createFigure()
    {
        return new ServiceNoteWidget();
    }

    private TWProcessLabel getLabel()
    {
        return (TWProcessLabel) getModel();
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ServiceComponentEditPolicy());
    }

    public void activate()
    {
        super.activate();
        // Registration comes after super.activate, and the field starts null, so the first call
        // always attaches the listener.
        listenToLayoutData();
    }

    public void deactivate()
    {
        super.deactivate();
        if (layoutData != null)
            layoutData.removePropertyChangeListener(layoutDataListener);
        // Clearing the field lets a later activate register again on whatever layout data is
        // current then.
        layoutData = null;
    }

    private void listenToLayoutData()
    {
        TWProcessItemLayoutData current = getLabel().getLayoutData();
        // The comparison is by identity, so the same object keeps its single registration and
        // repeated calls never add the listener twice.
        if (current != layoutData)
        {
            if (layoutData != null)
                layoutData.removePropertyChangeListener(layoutDataListener);
            layoutData = current;
            layoutData.addPropertyChangeListener(layoutDataListener);
        }
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        // Only an active part moves its listener; an inactive one picks up the current layout data
        // on its next activate.
        if (TWProcessLabel.PROPERTY_DATA.equals(event.getPropertyName()) && isActive())
            listenToLayoutData();
        super.twModelPropertyChanged(event);
    }

    protected void refreshVisuals()
    {
        super.refreshVisuals();
        // A null description is shown as empty text rather than passed to the widget.
        TWProcessLabel label = getLabel();
        TWProcessItemLayoutData layout = label.getLayoutData();
        // The layout data's x, y, width and height pass unchanged into the constraint, so the note
        // is drawn exactly at its stored bounds.
        Rectangle constraints = new Rectangle(layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight());
        if (logger.isDebugEnabled())
            logger.debug("refreshVisuals(), constraints = " + constraints);
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraints);
        ((ServiceNoteWidget) getFigure()).setDescription(label.getDescription() == null ? "" : label.getDescription());
    }
}
