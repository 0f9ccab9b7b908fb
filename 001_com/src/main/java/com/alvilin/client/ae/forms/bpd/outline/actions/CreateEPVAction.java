/*
 * Action that lets the user pick an Epv item from the library and adds it to the default pool of
 * the edited diagram. A LibraryQueryPopup restricted to type Epv is opened; if the user picks an
 * item, a CreateNewEpvCommand built from the pool and the item's reference from root is run
 * through the editor.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.CreateNewEpvCommand;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.persistence.common.POType;

import java.util.Collections;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class CreateEPVAction extends ActionDelegate implements IObjectActionDelegate {
    BPDEditor editor;
    
    public CreateEPVAction(){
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

    public void run(IAction action) {
        try {
            LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery(POType.Epv, Collections.EMPTY_LIST, null), true, true);
            // A null selection or one with no first element is treated as a cancelled dialog and
            // nothing is created.
            IStructuredSelection sel = popup.open(true, true);
            if (sel != null && sel.getFirstElement() != null) {
                TWLibraryItem item = (TWLibraryItem) sel.getFirstElement();
                editor.executeCommand(new CreateNewEpvCommand((BPDViewPool)editor.getModel().getDiagram().getDefaultPool(), item.getReferenceFromRoot()));
            }
        } catch (Exception e) {
            // Errors from the popup, the casts or the command go to the plugin's exception
            // handler.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
