/*
 * Base for undoable operations that either add or remove one model object, fixed by the add flag
 * at construction. execute asks the subclass for the object once and keeps it. redo repeats the
 * same step on that object, and undo applies the opposite step to it.
 */
package com.alvilin.client.ae.forms.externalactivity;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Allows us to undo add/remove operations inside the model
 */
public abstract class AddRemoveOperation<T> extends AbstractOperation
{
    private boolean add;
    private T target;

    public AddRemoveOperation(String label, boolean add) {
        super(label);
        this.add = add;
    }

    protected abstract void add(T t);

    protected abstract void remove(T t);

    protected abstract T getObjectForAdd();

    protected abstract T getObjectForRemove();


    /**
     * A null target yields CANCEL_STATUS and leaves the model untouched; otherwise the add or
     * remove hook runs and OK_STATUS is returned.
     */
    private IStatus doOperation(boolean ad, T target)
    {
        IStatus result;
        if (target != null)
        {
            if (ad)
                add(target);
            else
                remove(target);
            result = Status.OK_STATUS;
        }
        else {
            result = Status.CANCEL_STATUS;
        }
        return result;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

        // The chosen object is stored so that redo and undo act on this same instance instead of
        // fetching a new one.
        target = add ? getObjectForAdd() : getObjectForRemove();
        return doOperation(add, target);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return doOperation(add, target);
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return doOperation(!add, target);
    }
}
