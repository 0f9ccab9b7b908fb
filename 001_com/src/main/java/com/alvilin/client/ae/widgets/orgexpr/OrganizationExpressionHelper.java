package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * Supplied by the editor that hosts an organization expression editor: runs its changes so they
 * can be undone with the editor's other changes.
 */
public interface OrganizationExpressionHelper
{
    /**
     * Runs the command on the host editor's undo stack.
     */
    public void execute(HelperCommand command);

    /**
     * Sets a property of a model object as one undoable change.
     */
    public void setTWModelObjectProperty(TWModelObject object, String propertyName, Object newValue);
}
