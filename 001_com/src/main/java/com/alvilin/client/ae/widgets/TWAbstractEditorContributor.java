/*
 * Routes the workbench's global undo, redo, cut, copy, paste, delete and select-all handlers to
 * the actions of whichever TWEditor becomes active, with a hook for subclasses to add more.
 */
package com.alvilin.client.ae.widgets;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

public class TWAbstractEditorContributor extends EditorActionBarContributor {
  
  private TWEditor activeEditor;

  public void setActiveEditor(IEditorPart targetEditor)
  {
    IActionBars actionBars = getActionBars();

    // Re-activating the same editor does nothing, so handlers are set only on a switch.
    if (activeEditor == targetEditor)
    {
      // nothing to do.. we're already pointing at this guy...
      return;
    }

    // The target must be a TWEditor; the field is updated even when no action bars exist.
    activeEditor = (TWEditor)targetEditor;

    // make sure all of these actions are hooked up to the global action bars
    if (actionBars != null)
    {
        actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), activeEditor.getAction(ActionFactory.UNDO.getId()));
        actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), activeEditor.getAction(ActionFactory.REDO.getId()));
        addEditorActions(activeEditor, actionBars);
        actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(),
                activeEditor.getAction(ActionFactory.CUT.getId()));
        actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(),
                activeEditor.getAction(ActionFactory.COPY.getId()));
        actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(),
                activeEditor.getAction(ActionFactory.PASTE.getId()));
        actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(),
                activeEditor.getAction(ActionFactory.DELETE.getId()));
        actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(),
                activeEditor.getAction(ActionFactory.SELECT_ALL.getId()));
    } 
  }

    /**
     * Runs between the undo/redo and edit-action hookups; the base adds nothing.
     */
    protected void addEditorActions(TWEditor activeEditor,
            IActionBars actionBars) {
    }

}
