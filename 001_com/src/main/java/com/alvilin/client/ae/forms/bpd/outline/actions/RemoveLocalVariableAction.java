/*
 * Deletes the first selected local variable from the process diagram by running a
 * DeleteLocalVariableCommand through the editor. setActivePart picks the editor and
 * selectionChanged records the first selected element, so the workbench must call both before run.
 */
package com.alvilin.client.ae.forms.bpd.outline.actions;

import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.DeleteLocalVariableCommand;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class RemoveLocalVariableAction extends ActionDelegate implements
		IObjectActionDelegate {
	/**
	 * Taken from the outline page or from the multi-page editor; any other part leaves the
	 * previous value in place.
	 */
	BPDEditor editor;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		if (targetPart instanceof ContentOutline) {
			editor = ((BPDOutline) ((ContentOutline) targetPart)
					.getCurrentPage()).getEditor();
		}
		if (targetPart instanceof MPBPDEditor) {
			editor = ((MPBPDEditor) targetPart).getBPDEditor();
		}
	}

	Object selectedObject = null;

	public void selectionChanged(IAction action, ISelection selection) {
		selectedObject = ((IStructuredSelection) selection).getFirstElement();
	}

	public void run(IAction action) {
		try {
			// A selection that is not a BPDLocalVariable fails this cast, and that exception goes
			// to the plugin's handler just like a failing command.
			BPDLocalVariable privVar = (BPDLocalVariable) selectedObject;
			editor.executeCommand(new DeleteLocalVariableCommand(privVar));
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
}
