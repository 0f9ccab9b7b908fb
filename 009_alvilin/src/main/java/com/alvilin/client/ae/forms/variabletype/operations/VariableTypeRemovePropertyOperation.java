/*
 * Removes a given property from a class definition as an undoable step. execute and redo remove
 * the instance passed to the constructor, and undo hands that same instance back to addProperty.
 * getPropertyRemoved returns the instance.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * An operation to remove a property from the Definition data.
 * 
 */
public class VariableTypeRemovePropertyOperation extends TWEditorOperation {
    TWClassDefinitionData definitionData;
    TWClassProperty removing = null;

    /**
     * Constructor passed the variable def data and property to remove
     * 
     * @param definitionData
     * @param remove
     */
    public VariableTypeRemovePropertyOperation(TWClassDefinitionData definitionData,
            TWClassProperty remove) {
        super("Removing structure property");
        this.definitionData = definitionData;
        // The property is fixed at construction; every later step acts on this one object.
        removing = remove;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.removeProperty(removing);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definitionData.removeProperty(removing);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // No index is stored, so addProperty decides where the property lands in the list, not its
        // former position.
        definitionData.addProperty(removing);
        return Status.OK_STATUS;
    }

    public TWClassProperty getPropertyRemoved() {
        return removing;
    }
}
