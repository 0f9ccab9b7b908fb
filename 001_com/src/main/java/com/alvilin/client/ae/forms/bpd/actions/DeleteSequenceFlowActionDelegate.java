package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.DeleteSequenceFlowCommand;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Delete a sequence flow.
 */
public class DeleteSequenceFlowActionDelegate extends ActionDelegate implements IEditorActionDelegate
{
   /**
    * Store the editor in which the action was launched
    */
   private BPDEditor diagramEditor;
   /**
    * Store the selection when this ActionDelegate get selected
    */
   private ISelection currentSelection;
   /**
    * Run this action delegate.
    *
    * @param action the action
    */
   public void run(IAction action)
   {
      // Both the editor and the selection must have been set through setActiveEditor and
      // selectionChanged first, or this fails with a null editor.
      DeleteSequenceFlowCommand cmd = new DeleteSequenceFlowCommand((BPDViewBusinessProcessDiagram)diagramEditor.getModel().getDiagram(), currentSelection);
      cmd.execute();
   }

   /**
    * Set current (BPD) editor
    *
    * @param action not used
    * @param targetEditor the editor to set
    */

   public void setActiveEditor(IAction action, IEditorPart targetEditor)
   {
      // Eclipse may pass null here when no editor is active; the cast also assumes the delegate is
      // only contributed to BPD editors.
      this.diagramEditor = (BPDEditor)targetEditor;
   }

   /**
    * Caches the latest selection so run can hand it to the delete command.
    */
   public void selectionChanged(IAction action, ISelection selection)
   {
      currentSelection = selection;
   }

}
