/*
 * Acts as an editor action delegate that tracks the active process diagram editor and the latest
 * selection. When run, it builds a DeleteFlowObjectCommand from them and executes that command
 * object itself.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

public class DeleteFlowObjectActionDelegate extends ActionDelegate implements IEditorActionDelegate
{
    private BPDEditor diagramEditor;
    private ISelection currentSelection;

    @Override
    public void run(IAction action)
    {
        // Needs setActiveEditor to have been called first, because diagramEditor starts as null.
        DeleteFlowObjectCommand cmd = new DeleteFlowObjectCommand((BPDViewBusinessProcessDiagram)
        diagramEditor.getModel().getDiagram(), currentSelection);
        cmd.execute();
    }

    public void setActiveEditor(IAction action, IEditorPart targetEditor)
    {
        // The editor must be a BPDEditor, or this cast throws ClassCastException.
        diagramEditor = (BPDEditor)targetEditor;
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        currentSelection = selection;
    }
}
