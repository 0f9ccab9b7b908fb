/*
 * Object action that opens an edit wizard for the selected smart folder. run scans the
 * contributions to the simple-wizard extension point for the member whose id matches MEMBER_ID,
 * ignoring case, and creates its class as a TWWizard. The wizard is initialised with a selection
 * holding only the folder and shown in a modal wizard dialog. If no member matches or creation
 * fails, no dialog opens; a creation failure goes to the plugin's exception handler.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.persistence.SmartFolder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class EditSmartFolderAction implements IObjectActionDelegate {

	private static final String EXTENSION_POINT_ID = "alrano.ae.core.simpleWizard";
	private static final String MEMBER_ID = "com.alvilin.client.ae.wizards.editsmartfolder";
	private SmartFolder smartFolder;
	private TWWizard wizard;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Only the first selected element is kept; run later wraps it in a new single-element
		// selection for the wizard.
		this.smartFolder = (SmartFolder) ((IStructuredSelection) selection).getFirstElement();
	}

	public void run(IAction action) {
		this.wizard = null;
		EclipseExtensionsHelper.process(EXTENSION_POINT_ID, new EclipseExtensionProcessor() {
			public Object process(IExtension extension, IConfigurationElement member) {
				// The null check stops at the first match. The field is cleared at the start of
				// each run, so every run creates a new wizard instance.
				if (wizard == null && MEMBER_ID.equalsIgnoreCase(member.getAttribute("id"))) {
					try {
						// If instantiation fails, wizard stays null, so the check after processing
						// skips the dialog.
						wizard = (TWWizard) member.createExecutableExtension("class");
					} catch (CoreException e) {
						AEPlugin.getAEPlugin().handleException(e);
					}
				}
				// The match is passed back through the wizard field, not through this return
				// value.
				return null;
			}
		});
		if (this.wizard != null) {
			this.wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(this.smartFolder));
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), this.wizard);
			// This keeps the wizard pages from being shrunk below 400 by 300 pixels.
			dialog.setMinimumPageSize(400, 300);
			dialog.open();
		}
	}
}
