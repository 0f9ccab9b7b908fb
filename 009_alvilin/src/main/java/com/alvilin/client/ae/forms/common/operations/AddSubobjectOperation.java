package com.alvilin.client.ae.forms.common.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable addition of one child item to a parent; subclasses supply add, re-add and remove.
 */
public abstract class AddSubobjectOperation<P, C> extends TWEditorOperation
{
  protected final P object;
  protected final C itemToAdd;
  protected C addedItem;

  protected AddSubobjectOperation(String label, P object, C itemToAdd)
  {
    super(label);
    this.object = object;
    this.itemToAdd = itemToAdd;
  }

  /**
   * With a null parent nothing is added and addedItem stays null, so a later undo or redo does
   * nothing; the status is OK in both cases.
   */
  public IStatus execute(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    if (object != null)
    {
      // Recorded only after addItem returns, so undo and redo act only on the item that was
      // actually added (which addItem may have made itself).
      addedItem = (C) addItem(object, itemToAdd);
    }
    return Status.OK_STATUS;
  }

  /**
   * Adds the item to the specified object.
   * @param object
   * @param item 
   */
  protected abstract Object addItem(P object, C item);

  public IStatus redo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    // Redo calls readdItem rather than addItem, so subclasses can restore the removed instance
    // instead of building a new one.
    if (object != null && addedItem != null)
            readdItem(object, addedItem);
    return Status.OK_STATUS;
  }

  /**
   * Adds an item to the specified object that has been removed with the removeItem call
   * 
   * @param object
   * @param removedItem
   */
  protected abstract void readdItem(P object, C removedItem);

  public IStatus undo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    if (object != null && addedItem != null)
      removeItem(object, addedItem);
    return Status.OK_STATUS;
  }

  /**
   * Removes an item from the specified object that has been added with the addItem call
   * @param object
   * @param addedItem
   */
  protected abstract void removeItem(P object, C addedItem);
}
