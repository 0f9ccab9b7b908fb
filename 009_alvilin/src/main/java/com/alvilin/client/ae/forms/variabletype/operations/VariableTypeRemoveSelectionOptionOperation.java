/*
 * Removes a given option from a validator configuration as an undoable step. execute and redo
 * remove the option passed to the constructor, and undo gives the same object back to addOption;
 * getOptionRemoved returns it.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.core.Option;
import com.alvilin.data.twclass.ValidatorConfigData;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * An operation to remove an option from the definition data
 * 
 */
public class VariableTypeRemoveSelectionOptionOperation extends TWEditorOperation {
    ValidatorConfigData definitionData;
    Option removing = null;

    public VariableTypeRemoveSelectionOptionOperation(ValidatorConfigData definitionData,
            Option remove) {
        super("Removing selection option");
        this.definitionData = definitionData;
        // The option is fixed at construction; every later step acts on this one object.
        removing = remove;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.removeOption(removing);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.removeOption(removing);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // No index is kept here, so the option's position after undo is whatever addOption gives
        // it.
        definitionData.addOption(removing);
        return Status.OK_STATUS;
    }

    public Option getOptionRemoved() {
        return removing;
    }
}
