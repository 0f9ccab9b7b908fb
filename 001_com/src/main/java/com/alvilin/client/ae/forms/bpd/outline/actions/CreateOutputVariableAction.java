/*
 * Action that adds a new output variable to the default pool of the edited diagram by running a
 * CreateNewOutputVariableCommand through the editor.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.CreateNewOutputVariableCommand;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class CreateOutputVariableAction extends ActionDelegate implements IObjectActionDelegate {
    BPDEditor editor;
    
    public CreateOutputVariableAction(){
        super();
    }
    
    /**
     * The editor comes from the outline's current page, which must be a BPDOutline, or from a
     * multi-page editor; for other parts the previous editor is kept.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        if (targetPart instanceof ContentOutline)
            editor = ((BPDOutline)((ContentOutline)targetPart).getCurrentPage()).getEditor();
        if(targetPart instanceof MPBPDEditor) editor = ((MPBPDEditor)targetPart).getBPDEditor();
    }

    public void run(IAction action) {
        try{
            // The default pool must be a BPDPoolImpl; a failed cast or command is passed to the
            // plugin's exception handler.
            editor.executeCommand(new CreateNewOutputVariableCommand((BPDPoolImpl)editor.getModel().getDiagram().getDefaultPool()));
        }catch(Exception e){
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
