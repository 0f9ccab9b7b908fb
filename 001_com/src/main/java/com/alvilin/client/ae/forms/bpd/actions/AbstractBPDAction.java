package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Superclass of BPD Diagram actions.
 */
public abstract class AbstractBPDAction extends ActionDelegate
		implements
			IEditorActionDelegate {

	private BPDEditor diagramEditor;

	/**
	 * The active editor has changed so remember its BPD editor.
	 * 
	 * @param action
	 *            the action proxy that handles presentation portion of the
	 *            action
	 * @param targetEditor
	 *            the new editor target
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// An MPBPDEditor is checked after BPDEditor so the embedded diagram editor is used for
		// multi-page editors; other editors leave the previous one in place.
		if (targetEditor instanceof BPDEditor) {
			diagramEditor= (BPDEditor) targetEditor;
		}
		if (targetEditor instanceof MPBPDEditor) {
			diagramEditor= ((MPBPDEditor) targetEditor).getBPDEditor();
		}
	}

	protected TWBPDAEModel getBPDAEModel() {
		// Fails if no BPD editor has been made active yet.
		return diagramEditor.getModel();
	}

	protected BPDEditor getEditor() {
		return diagramEditor;
	}
}
