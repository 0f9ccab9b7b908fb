/*
 * Contract that ResourceWithParametersEditorBehaviour needs from an editor: running undoable
 * operations, giving the current layout model and the parameters tree, and receiving the selected
 * LayoutParam, or null when nothing is selected.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IStatus;

/**
 * Resource with parameters (like Layout) need to implement this interface
 */
public interface IResourceWithParametersEditor
{
    IStatus performOperation( IUndoableOperation op ) throws ExecutionException;
    ResourceAEModel getResourceAEModel();
    TreeEditor getParametersTreeEditor();
    void setLayoutParam( LayoutParam parameter );
}
