/*
 * Action that removes the selected Epv reference from its parent by running a RemoveEpvCommand
 * through the editor. selectionChanged records the first selected element and run acts on whatever
 * was recorded last.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.RemoveEpvCommand;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class RemoveEpvLinkAction extends ActionDelegate implements IObjectActionDelegate {
    BPDEditor editor;
    
    public RemoveEpvLinkAction(){
        super();
    }
    
    /**
     * The outline's current page must be a BPDOutline; if the part is neither type, editor keeps
     * its previous value.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        if (targetPart instanceof ContentOutline)
            editor = ((BPDOutline)((ContentOutline)targetPart).getCurrentPage()).getEditor();
        if(targetPart instanceof MPBPDEditor) editor = ((MPBPDEditor)targetPart).getBPDEditor();
    }

    /**
     * Holds the first element of the latest selection, or null for an empty one.
     */
    Object selectedObject = null;
    public void selectionChanged(IAction action, ISelection selection)  {
        selectedObject = ((IStructuredSelection)selection).getFirstElement();
    }

    public void run(IAction action) {
        try{
            // A recorded element of another type fails this cast and a null one fails at
            // getParent; both errors reach the plugin's exception handler, so nothing is removed.
            BPDEpvReferenceImpl privVar = (BPDEpvReferenceImpl) selectedObject;
            editor.executeCommand(new RemoveEpvCommand(privVar.getParent(),privVar));
        }catch(Exception e){
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
