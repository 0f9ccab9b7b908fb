/*
 * Opens the resource bundle group import wizard for a library item selected in the workbench. The
 * selection stored by selectionChanged is read by run, which opens a wizard dialog on the shell of
 * the active workbench window. The active part is never used.
 */
package com.alvilin.client.ae.forms.rbg.actions;

import com.alvilin.client.ae.expimp.rbg.ImportRBGWizard;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.internal.Workbench;

public class ImportResourceBundleGroupAction extends ActionDelegate implements IObjectActionDelegate
{
	private ISelection selection;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(final IAction action)
	{
		// run expects a StructuredSelection of library items typed ResourceBundleGroup; any other
		// element fails the cast.
		StructuredSelection s = (StructuredSelection)selection;

		for (Iterator iter = s.iterator(); iter.hasNext();) {
			TWLibraryItem<POType.ResourceBundleGroup> current = (TWLibraryItem<POType.ResourceBundleGroup>) iter.next();
			ImportRBGWizard importWizard = new ImportRBGWizard(current);
			// Instantiates the wizard container with the wizard and opens it
			WizardDialog dialog = new WizardDialog(Workbench.getInstance()
					.getActiveWorkbenchWindow().getShell(), importWizard);
			// create builds the dialog's controls before open shows it.
			dialog.create();
			dialog.open();
			// Only the first selected item receives an import wizard, and an empty selection skips
			// the loop entirely.
			break;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
	{
	}

	/**
	 * @see org.eclipse.ui.actions.ActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		this.selection = selection;
	}
}
