/*
 * Toggles the shared validation engine from a checkable workbench action. The action's checked
 * state is stored on the singleton and then decides whether the engine is started or stopped, and
 * any exception goes to the plug-in's exception handler.
 */
package com.alvilin.client.ae.validator.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.actions.AbstractBPDAction;
import com.alvilin.client.ae.validator.ValidationSingleton;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ValidateProcessAction extends AbstractBPDAction implements
		IEditorActionDelegate, IViewActionDelegate {

	private ValidationSingleton vs = ValidationSingleton.getInstance();

	@Override
	public void run(IAction action) {
		try {
			// The enabled flag is set before the engine call, so it already matches the check
			// state if starting or stopping throws.
			vs.setEnabled(action.isChecked());
			if(action.isChecked()) {
				vs.runEngine();
			} else {
				vs.stopEngine();
			}	

		} catch(Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Nothing is set up when the action is attached to a view, because the singleton field is
	 * filled at construction.
	 */
	public void init(IViewPart view) {
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
