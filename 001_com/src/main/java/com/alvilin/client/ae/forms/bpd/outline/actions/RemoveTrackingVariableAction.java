/*
 * Removes tracking from a selected variable, which is either a plain local variable or a property
 * nested in a complex variable. selectionChanged enables the action only when the active editor is
 * writable and TrackedFieldHelper finds a tracked field for the selection. run repeats that
 * lookup, removes the field through the helper rather than through an editor command, and then
 * marks the editor dirty.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.TrackedFieldHelper;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class RemoveTrackingVariableAction extends ActionDelegate implements IObjectActionDelegate {
	BPDEditor editor;
	/**
	 * The first selected element, assigned only when the editor is writable, because the read-only
	 * branch returns before the assignment.
	 */
	Object selected;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		if (targetPart instanceof ContentOutline) {
			editor = ((BPDOutline) ((ContentOutline) targetPart).getCurrentPage()).getEditor();
		}
		if (targetPart instanceof MPBPDEditor) {
			editor = ((MPBPDEditor) targetPart).getBPDEditor();
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// A read-only editor disables the action and keeps whatever selection was stored before.
		if (!TWEditorsRegistry.getInstance().isActiveEditorWritable()) {
			action.setEnabled(false);
			return;
		}	
		
		selected = ((StructuredSelection)selection).getFirstElement();
		// The test is on the implementation class, but the cast is to the view interface.
		// hasTracking takes the owning parent and the variable and returns the tracked field, or
		// null when there is none.
		if (selected instanceof BPDLocalVariableImpl) {
			BPDViewLocalVariable var = (BPDViewLocalVariable) selected;
			action.setEnabled(TrackedFieldHelper.hasTracking(var.getParent(), var) != null);
		} else if (selected instanceof VariableAdapter.ComplexVariableProperty) {
			VariableAdapter.ComplexVariableProperty var = (VariableAdapter.ComplexVariableProperty) selected;
			action.setEnabled(TrackedFieldHelper.hasTracking(var.getVariable().getParent(), var) != null);
		} else {
			action.setEnabled(false);
		}
	}

	public void run(IAction action) {
		try {
			// Stays null for any other kind of selection, so run then changes nothing.
			BPDTrackedFieldImpl tf = null;
			if (selected instanceof BPDLocalVariableImpl) {
				BPDViewLocalVariable var = (BPDViewLocalVariable) selected;
				tf = TrackedFieldHelper.hasTracking(var.getParent(), var);
			} else if (selected instanceof VariableAdapter.ComplexVariableProperty) {
				VariableAdapter.ComplexVariableProperty var = (VariableAdapter.ComplexVariableProperty) selected;
				tf = TrackedFieldHelper.hasTracking(var.getVariable().getParent(), var);
			} 

			if (tf != null) {
				TrackedFieldHelper.removeTracking(tf);
				// Set by hand because the removal bypasses executeCommand.
				editor.setDirty(true);
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
}
