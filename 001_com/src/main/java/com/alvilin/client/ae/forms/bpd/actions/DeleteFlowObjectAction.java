/*
 * Deletes the current selection of a diagram viewer. It reaches the diagram through the model of
 * the viewer's contents part, builds a DeleteFlowObjectCommand from it, and runs that command
 * through the diagram editor.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DeleteFlowObjectAction extends Action
{
    private EditPartViewer viewer;
    
    public DeleteFlowObjectAction(EditPartViewer viewer)
    {
        super("Delete");
        this.viewer = viewer;
    }

    public void run()
    {
        IStructuredSelection currentSelection;
        
        currentSelection = (IStructuredSelection) viewer.getSelection();
        
        // The viewer's contents must be a BPDEditPart whose model is a TWBPDAEModel, and the
        // viewer must be a TWDiagramGraphicalViewer; otherwise these casts fail.
        DeleteFlowObjectCommand cmd = new DeleteFlowObjectCommand( (BPDViewBusinessProcessDiagram)
        ((TWBPDAEModel)((BPDEditPart)viewer.getContents()).getModel()).getDiagram(), currentSelection );
        ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(cmd);
        
    }
    
}
