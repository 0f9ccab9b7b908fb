/*
 * Object action that opens the attach-service wizard for a BPD activity. The workbench reports the
 * part through setActivePart and the selection through selectionChanged, and both are stored in
 * fields. run then passes the stored editor and activity to the wizard and shows it in a 500 by
 * 600 dialog titled "Activity Wizard".
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class BPDAttachServiceAction extends ActionDelegate implements IObjectActionDelegate
{
	private MPBPDEditor editor;
	private ActivityAE activity;

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		if(targetPart instanceof MPBPDEditor)
		{
			editor = (MPBPDEditor) targetPart;
		}
		// This is a separate check rather than an else-if; a BPDEditor supplies its mpbpdeditor
		// field, and a part of neither type leaves the earlier editor in place.
		if(targetPart instanceof BPDEditor)
		{
			editor =((BPDEditor)targetPart).mpbpdeditor;
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		// The selection must be a StructuredSelection whose first element is an ActivityAE, or the
		// casts throw; an empty selection leaves activity null.
		activity = (ActivityAE) ((StructuredSelection) selection).getFirstElement();
	}

	public void run(IAction action)
	{
		BPDAttachServiceWizard wizard = new BPDAttachServiceWizard(editor, activity);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell(), wizard);
		// create() has to run before getShell() so the shell exists to be titled and sized.
		dialog.create();
		dialog.getShell().setText("Activity Wizard");
		dialog.getShell().setSize(500, 600);
		dialog.open();
	}
}
