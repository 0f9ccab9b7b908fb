/*
 * Undoable editor operation that sets a new value on one existing key, with redo repeating the
 * same set and undo putting back the earlier value.
 */
package com.alvilin.client.ae.forms.rbg.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TWResourceBundleKey;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ChangeKeyValueOperation extends TWEditorOperation
{
    String newValue;
    String oldValue;
    TWResourceBundleKey key;

    public ChangeKeyValueOperation(String newValue, TWResourceBundleKey key)
    {
        super("Changing Key Value for "+key.getKey());
        this.newValue = newValue;
        this.key = key;
        // The old value is read at construction, not in execute, so undo restores whatever the key
        // held when the operation was built; a change made between construction and execute would
        // be lost on undo.
        this.oldValue = key.getValue();
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        key.setValue(newValue);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        key.setValue(newValue);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        key.setValue(oldValue);
        return Status.OK_STATUS;
    }

}
