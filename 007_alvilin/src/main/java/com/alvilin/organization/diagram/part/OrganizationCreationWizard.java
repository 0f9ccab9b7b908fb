/*
 * Sets up the wizard for a new organization diagram: init gives it a window title, a banner image
 * from the plugin and a progress monitor, and addPages adds an OrganizationCreationWizardPage
 * unless the inherited page field already holds one.
 */
package com.alvilin.organization.diagram.part;

import org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.wizards.EditorCreationWizard;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class OrganizationCreationWizard extends EditorCreationWizard {

    public void addPages()
    {
        super.addPages();
        if (page == null)
            page = new OrganizationCreationWizardPage(getWorkbench(), getSelection());
        addPage(page);
    }

    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        super.init(workbench, selection);
        setWindowTitle("New Organization Diagram");
        // set the wizard's icon
        setDefaultPageImageDescriptor(OrganizationDiagramEditorPlugin.getBundledImageDescriptor("icons/wizban/NewOrganizationWizard.gif"));
        setNeedsProgressMonitor(true);
    }

}
