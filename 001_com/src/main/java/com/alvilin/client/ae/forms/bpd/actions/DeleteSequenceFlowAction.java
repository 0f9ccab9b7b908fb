package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.command.DeleteSequenceFlowCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Delete a BPDFlowConnection.
 */
public class DeleteSequenceFlowAction extends Action
{
   /**
    * The viewer used to launch the action
    */
   private EditPartViewer viewer;

   /**
    * Constructor

    * @param viewer the viewer associated with the action
    */
   public DeleteSequenceFlowAction(EditPartViewer viewer)
   {
      super("Delete");
      this.viewer = viewer;
   }

   /**
    * Run this action.
    */
   public void run()
   {
      // The selection is cast to a structured selection, so this action only works in a viewer
      // whose selection is structured.
      IStructuredSelection currentSelection = (IStructuredSelection)viewer.getSelection();
      // The viewer's root contents must be a BPDEditPart whose model is a TWBPDAEModel; the
      // command deletes from the whole diagram using the current selection.
      DeleteSequenceFlowCommand cmd = new DeleteSequenceFlowCommand((BPDViewBusinessProcessDiagram)((TWBPDAEModel)((BPDEditPart)viewer.getContents()).getModel()).getDiagram(), currentSelection);
      cmd.execute();

   }
}
