/*
 * Moves one property a single place later in its class definition as an undoable step, using the
 * swap helpers of the base class. execute and redo call moveDown and undo calls moveUp, each
 * followed by refresh so the editor shows the new order.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.forms.variabletype.VariableTypeEditor;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A Properties operation to move a Variable down by one in the property list
 * 
 */
public class VariableTypeMovePropertyDown extends AbstractVariableTypeMoveProperty {
	private TWClassDefinitionData definitionData;
	private TWClassProperty target;
	private VariableTypeEditor editor;
    
    /**
     * Creates the an operation for moving properties withing the Variable editor
     * 
     * @param editor
     * @param definitionModel
     * @param target
     */
    public VariableTypeMovePropertyDown(VariableTypeEditor editor, TWClassDefinitionData definitionModel, TWClassProperty target) {
        super("Move property down", editor, definitionModel, target);
    }
    
    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // A target already in the last slot has no following element, so the swap's get(targetPos
        // + 1) throws IndexOutOfBoundsException.
        super.moveDown();
        super.refresh();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        super.moveDown();
        super.refresh();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // moveUp reverses the earlier swap because the target now sits one place later: [a, b, c]
        // with target a becomes [b, a, c] on execute and [a, b, c] again here.
        super.moveUp();
        super.refresh();
        return Status.OK_STATUS;
    }
}
