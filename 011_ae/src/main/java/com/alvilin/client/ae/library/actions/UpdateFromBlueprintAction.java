/*
 * Opens the update-subscription wizard for the selected subscription. It looks up the contribution
 * with that id, compared without regard to case, among the simpleWizard extensions. It then opens
 * the created wizard in a dialog with a 300 by 200 minimum page size, or reports the integration
 * as disabled. Runs only at the tip, through the base run.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.ae.wizards.TWWizard;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

public class UpdateFromBlueprintAction extends BlueprintActionDelegate {

    /**
     * Survives between runs. A run with no matching contribution reuses the wizard from an earlier
     * run, and each match overwrites it.
     */
    private TWWizard wizard;

    @Override
    public void execute(IAction action) {
        EclipseExtensionsHelper.process("alrano.ae.core.simpleWizard", new EclipseExtensionProcessor() {
            public Object process(IExtension extension, IConfigurationElement member) {
                // Every visited contribution returns null. With duplicate ids, the last one
                // instantiated is the wizard that opens.
                if ("com.alvilin.client.ae.blueprint.wizards.updatesubscription".equalsIgnoreCase(member.getAttribute("id"))) {
                    try {
                        wizard = (TWWizard) member.createExecutableExtension("class");
                    } catch (CoreException e) {
                        // On a CoreException the trace is printed and the field keeps its previous
                        // value. The value is null on a first run, which leads to the disabled
                        // message.
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        if (wizard != null) {
            // The subscription is wrapped as a one-element structured selection for the wizard's
            // init.
            wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(getBlueprintSubscription()));
            WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard);
            dialog.setMinimumPageSize(300, 200);
            dialog.open();
        } else {
            MessageBox mb = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
            mb.setText("Blueprint integration");
            mb.setMessage("Blueprint integration is disabled.");
            mb.open();
        }
    }
}
