/*
 * Moves one item a fixed number of places within a list property of a parent object, as an
 * undoable editor operation. Subclasses read and write that list. `moveCurrentThing` rebuilds the
 * list from the property, moves the item and writes the whole list back. `execute` and `redo`
 * apply the step. `undo` applies the negated step, but only when the last move really changed the
 * list.
 */
package com.alvilin.client.ae.forms.common.operations;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.core.operations.TWEditorOperation;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class MoveSubobjectOperation<P, T> extends TWEditorOperation
{
  protected final P object;
  protected final T objectToMove;
  protected int step;
  /**
   * Reset by every call to `moveCurrentThing`, including the call made by undo, and set to true
   * only when that call reordered the list.
   */
  private boolean moved;

  protected MoveSubobjectOperation(String label, P object, T objectToMove, int step)
  {
    super(label);
    this.object = object;
    this.objectToMove = objectToMove;
    this.step = step;
  }
  
  protected void moveCurrentThing(int step)
  {
    moved = false;
    if (object != null && objectToMove != null)
    {
      // The list is rebuilt from the property's iterator, and the reordered list is then written
      // back whole through `setListPropertyValue`.
      List<T> things = CollectionsFactory.buildList(getListPropertyValue(object).iterator());
      // `indexOf` finds the first equal item. If the item is absent, -1 skips the move and `moved`
      // stays false.
      int currentIndex = things.indexOf(objectToMove);
      if (currentIndex >= 0)
      {
        int newIndex = currentIndex + step;
        // Out-of-range moves are ignored. For example, with 3 items, moving index 2 by +1 gives
        // index 3, so nothing changes. Undo then skips the opposite step.
        if (newIndex >= 0 && newIndex < things.size())
        {
          // Removal comes before insertion, so `newIndex` is a position in the shortened list. For
          // example, with [a,b,c], moving a by +2 gives [b,c] and then [b,c,a].
          things.remove(currentIndex);
          things.add(newIndex, objectToMove);
          setListPropertyValue(object, things);
          moved = true;
        }
      }
    }
  }

  protected abstract List<T> getListPropertyValue(P object);

  protected abstract void setListPropertyValue(P object, List<T> things);

  public IStatus execute(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    moveCurrentThing(step);
    return Status.OK_STATUS;
  }

  public IStatus redo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    // Redo recomputes the position from the current list rather than reusing an index stored by
    // `execute`.
    moveCurrentThing(step);
    return Status.OK_STATUS;
  }

  public IStatus undo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException
  {
    // Undo moves back by the opposite step, and only if execute or redo really moved the item.
    if (moved)
    {
      moveCurrentThing(-step);
    }
    return Status.OK_STATUS;
  }
}
