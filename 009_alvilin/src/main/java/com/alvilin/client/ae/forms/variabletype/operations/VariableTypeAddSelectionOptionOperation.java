/*
 * Adds an empty option to a validator configuration as an undoable step. execute builds the
 * option, adds it and keeps it in adding. redo and undo add or remove that same instance, so
 * getOptionAdded returns null until execute has run.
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
 * An operation to add an option to the Definition data.
 * 
 */
public class VariableTypeAddSelectionOptionOperation extends TWEditorOperation {
    ValidatorConfigData definitionData;
    Option adding = null;

    public VariableTypeAddSelectionOptionOperation(ValidatorConfigData definitionData) {
        super("Adding selection option");
        this.definitionData = definitionData;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Both constructor arguments are empty strings; redo reuses this object rather than
        // building another.
        adding = new Option("", "");
        definitionData.addOption(adding);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.addOption(adding);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.removeOption(adding);
        return Status.OK_STATUS;
    }

    public Option getOptionAdded() {
        return adding;
    }
}
