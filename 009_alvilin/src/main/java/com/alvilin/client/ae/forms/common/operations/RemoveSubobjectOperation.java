/*
 * Removes one item from a parent object as an undoable editor operation. Subclasses decide how to
 * remove and how to re-add. `execute` and `redo` both call `removeItem`, and `undo` calls
 * `readdItem` with the same item. No position or other state is recorded, so where the item
 * reappears after undo is left entirely to `readdItem`.
 */
package com.alvilin.client.ae.forms.common.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class RemoveSubobjectOperation<P, C> extends TWEditorOperation
{
  protected final P object;
  protected final C objectToRemove;

  protected RemoveSubobjectOperation(String label, P object, C objectToRemove)
  {
    super(label);
    this.object = object;
    this.objectToRemove = objectToRemove;
  }

  public IStatus execute(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    // A null parent or item turns `execute` into a no-op that still reports OK; `redo` and `undo`
    // repeat the same guard.
    if (object != null && objectToRemove != null)
      removeItem(object, objectToRemove);
    return Status.OK_STATUS;
  }

  /**
   * Removes an item from the specified object
   * 
   * @param object
   * @param objectToRemove
   */
  protected abstract void removeItem(P object, C objectToRemove);

  public IStatus redo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    if (object != null && objectToRemove != null)
      removeItem(object, objectToRemove);
    return Status.OK_STATUS;
  }

  public IStatus undo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    if (object != null && objectToRemove != null)
      readdItem(object, objectToRemove);
    return Status.OK_STATUS;
  }

  /**
   * Re-adds the item to the specified object
   * @param object
   * @param objectToRemove 
   */
  protected abstract void readdItem(P object, C objectToRemove);
}
