/*
 * Base for undoable move steps. execute asks the subclass for the object to move, remembers it and
 * moves it in the chosen direction; redo repeats the same move on that object, and undo moves it
 * the opposite way. When no object is found, move is skipped and the status is cancel.
 */
package com.alvilin.client.ae.forms.externalactivity;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class MoveOperation<T> extends AbstractOperation {

    private boolean up;
    private T object;

    public MoveOperation(String label, boolean up) {
        super(label);
        this.up = up;
    }

    protected abstract void move(T target, boolean up);
    protected abstract T getObjectForMove();

    private IStatus doOperation(T target, boolean up) {
        if (target != null) {
            move(target, up);
            return Status.OK_STATUS;
        } else {
            return Status.CANCEL_STATUS;
        }
    }

    public IStatus execute (IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Only execute reads the selection; redo and undo reuse this object even if the selection
        // has changed since.
        object = getObjectForMove();
        return doOperation(object, up);
    }

    public IStatus redo (IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return doOperation(object, up);
    }

    public IStatus undo (IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return doOperation(object, !up);
    }
}
