/*
 * Stores the current workbench selection as it changes and, when run, passes each selected library
 * item in turn to the subclass's performAction, sending any exception to the plugin's exception
 * handler.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public abstract class AbstractServiceLibraryItemAction extends ActionDelegate implements IObjectActionDelegate
{

  public void selectionChanged(IAction iAction, ISelection iSelection)
  {
    this.selection = iSelection;
  }

  public void run(IAction iAction)
  {
    try
    {
      // The selection must be a StructuredSelection of TWLibraryItem; a different type throws
      // ClassCastException, which is caught below, and a failure part-way stops the remaining
      // items.
      StructuredSelection structuredSelection = (StructuredSelection)selection;
      for (Iterator iter = structuredSelection.iterator(); iter.hasNext();)
      {
        TWLibraryItem current = (TWLibraryItem)iter.next();
        performAction(current);
      }
    }
    catch (Exception e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
  {
  }

  protected abstract void performAction(TWLibraryItem item);
  
  private ISelection selection;
}
