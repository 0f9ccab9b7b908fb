/*
 * Context menu action that starts tracking a selected variable, or a property of a complex
 * variable, in the default pool of the edited diagram. setActivePart finds the editor from either
 * the outline page or the multi-page editor, selectionChanged records the first selected element
 * and decides whether the action is enabled, and run creates the tracked field, marks the editor
 * dirty and re-applies the variables tree's selection.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.TrackedFieldHelper;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class AddTrackingVariableAction extends ActionDelegate implements IObjectActionDelegate {
    private static final Logger logger = Logger.getLogger(AddTrackingVariableAction.class);
    BPDEditor editor;
    Object selected;
    
    public AddTrackingVariableAction(){
        super();
    }
    
    /**
     * The outline's current page must be a BPDOutline for the cast to succeed; if the part is
     * neither type, editor keeps its previous value.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        if (targetPart instanceof ContentOutline)
            editor = ((BPDOutline)((ContentOutline)targetPart).getCurrentPage()).getEditor();
        if(targetPart instanceof MPBPDEditor) editor = ((MPBPDEditor)targetPart).getBPDEditor();
    }

    public void selectionChanged(IAction action, ISelection selection)  {
        // A read-only active editor disables the action before the selection is looked at.
        if(!TWEditorsRegistry.getInstance().isActiveEditorWritable()){
            action.setEnabled(false);
            return;
        }
        
        // An empty selection yields null, which matches neither branch below and so leaves the
        // action disabled.
        selected = ((StructuredSelection)selection).getFirstElement();
        
        boolean enable = false;
        // Enabled only if the helper allows tracking this variable and hasTracking finds no
        // existing tracked field for it in its parent, so a variable cannot be tracked twice.
        if (selected instanceof BPDLocalVariableImpl) {
            BPDViewLocalVariable var = (BPDViewLocalVariable) selected;
            enable = TrackedFieldHelper.isAllowedToTrack(var) &&
                     TrackedFieldHelper.hasTracking(var.getParent(), var) == null;
        } else if (selected instanceof VariableAdapter.ComplexVariableProperty) {
            VariableAdapter.ComplexVariableProperty var = (VariableAdapter.ComplexVariableProperty) selected;
            enable = TrackedFieldHelper.isAllowedToTrack(var) &&
                     TrackedFieldHelper.hasTracking(var.getVariable().getParent(), var) == null;
        }
        
        action.setEnabled(enable);
    }

    public void run(IAction action) {
        try {
            BPDTrackedFieldImpl tf = null;
            // Tracking is always added to the diagram's default pool, whichever pool the variable
            // is shown under.
            if (selected instanceof BPDLocalVariableImpl) {
                tf = TrackedFieldHelper.startTracking((BPDPoolImpl) editor.getModel().getDiagram().getDefaultPool(),
                        (BPDViewLocalVariable) selected);
            } else if (selected instanceof VariableAdapter.ComplexVariableProperty) {
                tf = TrackedFieldHelper.startTracking((BPDPoolImpl) editor.getModel().getDiagram().getDefaultPool(),
                        (VariableAdapter.ComplexVariableProperty) selected);
            }
            editor.setDirty(true);
            // Setting the variables tree's selection to its current value makes the tree report
            // the selection again, so views that follow it pick up the new tracked field.
            editor.getParentEditor().getVariablesTree().setSelection(editor.getParentEditor().getVariablesTree().getSelection());
        } catch (Exception e) {
            // Any failure, including casts of the selection, is handed to the plugin's exception
            // handler instead of propagating.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
