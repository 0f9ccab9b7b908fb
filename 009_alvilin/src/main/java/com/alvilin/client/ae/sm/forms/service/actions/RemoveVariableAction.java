/*
 * Workbench object action that removes the service variable, parameter or exposed process value
 * link wrapped by the selected adapter. selectionChanged records the selected
 * ServiceVariableAdapter and relabels the action for the kind of object it wraps. setActivePart
 * locates the MPServiceEditor, and run sends a RemoveVariableCommand for the wrapped object
 * against that editor's service. run relies on both callbacks having already set editor and va.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.RemoveVariableCommand;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableAdapter;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class RemoveVariableAction extends ActionDelegate implements IObjectActionDelegate
{
    MPServiceEditor editor;
    private ServiceVariableAdapter va;

    public void selectionChanged(IAction action, ISelection selection)
    {
        // The selection's first element is assumed to be a ServiceVariableAdapter; an empty
        // selection makes va null and keeps the previous label.
        va = (ServiceVariableAdapter) (((IStructuredSelection) selection).getFirstElement());
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + va);

        Object o = va == null ? null : va.getSelectedObject();
        // Only these three types change the label; any other object leaves the text set for an
        // earlier selection.
        if (o instanceof TWProcessParameter)
        {
            if (((TWProcessParameter)o).isInputParameter())
            {
                action.setText("Remove Input Parameter");
            }
            else
            {
                action.setText("Remove Output Parameter");
            }
        }
        if (o instanceof TWProcessVariable)
        {
            action.setText("Remove Variable");
        }
        if (o instanceof EpvProcessLink)
        {
            action.setText("Remove Exposed Process Value Link");
        }
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
        // The service outline's menu reports the outline view; its page shows the active editor.
        if (!(targetPart instanceof MPServiceEditor))
            targetPart = targetPart.getSite().getPage().getActiveEditor();
        // If neither the part nor the page's active editor is an MPServiceEditor, editor keeps its
        // earlier value.
        if (targetPart instanceof MPServiceEditor)
        {
            editor = (MPServiceEditor)targetPart;
        }
    }

    public void run(IAction action)
    {
        editor.getServiceEditor().executeCommand(new RemoveVariableCommand(editor.getServiceModel().getService(),va.getSelectedObject()));
    }
}
