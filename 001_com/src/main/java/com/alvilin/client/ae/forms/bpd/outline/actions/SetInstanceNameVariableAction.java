/*
 * Makes the selected variable the diagram's instance-name expression. selectionChanged enables the
 * action for a writable editor only when TrackedFieldHelper.isAllowedToTrack accepts the local
 * variable or complex-variable property. run builds the expression text and applies it as a
 * ChangePropertyCommand that carries both the old and the new value.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.TrackedFieldHelper;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class SetInstanceNameVariableAction extends ActionDelegate implements IObjectActionDelegate {
	BPDEditor editor;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		if (targetPart instanceof ContentOutline) {
			editor = ((BPDOutline) ((ContentOutline) targetPart).getCurrentPage()).getEditor();
		}
		if (targetPart instanceof MPBPDEditor) {
			editor = ((MPBPDEditor) targetPart).getBPDEditor();
		}
	}

	/**
	 * The first selected element; it is not refreshed while the editor is read-only.
	 */
	Object selectedObject = null;

	public void selectionChanged(IAction action, ISelection selection) {
		if (!TWEditorsRegistry.getInstance().isActiveEditorWritable()) {
			action.setEnabled(false);
			return;
		}	
		
		selectedObject = ((IStructuredSelection)selection).getFirstElement();
		if (selectedObject instanceof BPDLocalVariableImpl) {
			action.setEnabled(TrackedFieldHelper.isAllowedToTrack((BPDViewLocalVariable)selectedObject));
		} else if (selectedObject instanceof VariableAdapter.ComplexVariableProperty) {
			action.setEnabled(TrackedFieldHelper.isAllowedToTrack((VariableAdapter.ComplexVariableProperty)selectedObject));
		} else {
			action.setEnabled(false);
		}
	}

	public void run(IAction action) {
		try {
			// Starting empty means a selection of neither type sets the expression to an empty
			// string.
			String newStr = "";
			// Enablement tests the implementation class, while this branch tests the runtime
			// interface. For example, a local variable named customer yields tw.local.customer.
			if (selectedObject instanceof BPDLocalVariable) {
				newStr = "tw.local." + ((BPDLocalVariable) selectedObject).getName();
			} else if (selectedObject instanceof VariableAdapter.ComplexVariableProperty) {
				// A complex-variable property supplies its own expression text.
				newStr = ((VariableAdapter.ComplexVariableProperty) selectedObject).getReplacement();
			}

			// The current expression is read before the change and passed as the old value under
			// the property key InstanceNameExpression.
			editor.executeCommand(new ChangePropertyCommand(editor.getModel().getDiagram(),
				"InstanceNameExpression", editor.getModel() .getDiagram().getInstanceNameExpression(), newStr));
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
}
