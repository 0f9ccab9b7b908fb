/*
 * Base controller for flow-object property sheets. It holds the flow object and creates and
 * removes pre-assignment and post-assignment rows on it, marking the editor dirty at each change,
 * while subclasses supply the public row actions and the refresh of the assignment UI.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.AEPlugin;

public abstract class FlowObjectPropertySheetController extends AbstractPropertySheetController
{
    /**
     * Set by the subclasses' setModel; the row methods below dereference it, so a model must be
     * set first.
     */
    protected BPDFlowObject flowObjectModel;

    /**
     * Add a new pre-assignment row
     */
    protected BpmnAssignment internalCreateNewPreAssignmentsRow()
    {
        try
        {
            // Dirty is set before the assignment is created, so the editor stays dirty even when
            // creation throws and no row is returned.
            getEditor().setDirty( true );
            // assignment type 1: pre-assignment
            return flowObjectModel.createAssignment( 1 );
        }
        catch ( BpmnException e )
        {
            // The failure is handed to the plugin's exception handler, and null is returned, so
            // callers must handle a missing row.
            AEPlugin.getAEPlugin().handleException( e );
            return null;
        }
    }

    /**
     * @param row the assignment to remove
     */
    protected void internalRemovePreAssignmentsRow( BpmnAssignment row )
    {
        // The row removes itself from its owner, and only then is the editor marked dirty.
        row.remove();
        getEditor().setDirty( true );
    }

    /**
     * Add a new post-assignment row
     */
    protected BpmnAssignment internalCreateNewPostAssignmentsRow()
    {
        try
        {
            getEditor().setDirty( true );
            // assignment type 2: post-assignment
            return flowObjectModel.createAssignment( 2 );
        }
        catch ( BpmnException e )
        {
            AEPlugin.getAEPlugin().handleException( e );
            return null;
        }
    }

    /**
     * @param row the assignment to remove
     */
    protected void internalRemovePostAssignmentsRow( BpmnAssignment row )
    {
        row.remove();
        getEditor().setDirty( true );
    }

    public abstract void addPreAssignmentsRow();

    public abstract void removePreAssignmentsRow( BpmnAssignment assignment );

    public abstract void addPostAssignmentsRow();

    public abstract void removePostAssignmentsRow( BpmnAssignment assignment );

    public abstract void updatePrePostAssignmentUI();
}
