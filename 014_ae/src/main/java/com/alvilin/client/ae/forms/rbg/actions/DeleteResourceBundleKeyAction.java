/*
 * Deletes the resource bundle keys selected in a resource bundle group editor. The workbench
 * reports the active part through setActivePart and the selection through selectionChanged. run
 * then collects the names of the selected keys and hands them, together with the editor's group
 * and key context, to one RemoveKeysOperation that the editor performs. When the active part is
 * any other kind of part, run does nothing.
 */
package com.alvilin.client.ae.forms.rbg.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor;
import com.alvilin.client.ae.forms.rbg.operations.RemoveKeysOperation;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Delete resource bundle key action class.
 * 
 */
public class DeleteResourceBundleKeyAction extends ActionDelegate implements IObjectActionDelegate {

    /**
     * Last selection reported by the workbench. run expects a StructuredSelection whose elements
     * are all TWResourceBundleKey.
     */
    private ISelection selection;

    private IWorkbenchPart target;

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.actions.ActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);
        this.selection = selection;
        // The action is enabled only while something is selected.
        action.setEnabled(!selection.isEmpty());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        System.out.println("Target=" + target + ", " + "Selection=" + selection);
        if (target instanceof ResourceBundleGroupEditor) {
            ResourceBundleGroupEditor rbgEditor = (ResourceBundleGroupEditor) target;
            StructuredSelection structSel = (StructuredSelection) selection;
            // Only key names are passed on, so selecting keys named a and b gives the list [a, b].
            List<String> deleting = CollectionsFactory.newArrayList(structSel.size());
            for (Iterator iter = structSel.iterator(); iter.hasNext();) {
                final TWResourceBundleKey key = (TWResourceBundleKey) iter.next();
                deleting.add(key.getKey());
            }
            // A failure of the operation goes to the plugin's exception handler and is not thrown
            // on to the workbench.
            if (deleting.size() > 0)
				try {
					rbgEditor.performOperation(new RemoveKeysOperation(rbgEditor.getModel()
					        .getResourceBundleGroup(), rbgEditor.getKeyContext(), deleting));
				} catch (ExecutionException e) {
					AEPlugin.getAEPlugin().handleException(e);
				}
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction,
     *      org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // Kept so that run can check whether the part is a resource bundle group editor.
        target = targetPart;
    }

}
