/*
 * Adds a new string-typed property to a class definition as an undoable step. execute creates the
 * property through addProperty() and keeps it in adding. redo and undo pass that same instance
 * back to addProperty or removeProperty, so execute must run first, and getPropertyAdded returns
 * null until it has.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * An operation to add a property to the Definition data.
 * 
 */
public class VariableTypeAddPropertyOperation extends TWEditorOperation {
    TWClassDefinitionData definitionData;
    TWClassProperty adding = null;

    public VariableTypeAddPropertyOperation(TWClassDefinitionData definitionData) {
        super("Adding structure property");
        this.definitionData = definitionData;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        adding = definitionData.addProperty();
        // Each new property starts typed as the string class looked up from the repository server
        // node.
        adding.setClassRef(AlraNoLibraryModel.getRepositoryServerNode().findStringClass()
                .getReferenceFromRoot());
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Re-adding the kept instance, not a fresh one, keeps it the same object that
        // getPropertyAdded returned.
        definitionData.addProperty(adding);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.removeProperty(adding);
        return Status.OK_STATUS;
    }

    public TWClassProperty getPropertyAdded() {
        return adding;
    }
}
