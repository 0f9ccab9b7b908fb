/*
 * Moves one property a single place earlier in its class definition as an undoable step, using the
 * swap helpers of the base class. execute and redo call moveUp and undo calls moveDown, each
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
 * A Properties operation to move a Variable up by one in the property list
 * 
 */
public class VariableTypeMovePropertyUp extends AbstractVariableTypeMoveProperty {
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
    public VariableTypeMovePropertyUp(VariableTypeEditor editor, TWClassDefinitionData definitionModel, TWClassProperty target) {
        super("Move property up", editor, definitionModel, target);
    }
    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // A target in the first slot has no predecessor, so the swap's get(targetPos - 1) throws
        // IndexOutOfBoundsException.
        super.moveUp();
        super.refresh();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        super.moveUp();
        super.refresh();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // moveDown reverses the earlier swap: [a, b, c] with target c becomes [a, c, b] on execute
        // and [a, b, c] again here.
        super.moveDown();
        super.refresh();
        return Status.OK_STATUS;
    }
}
