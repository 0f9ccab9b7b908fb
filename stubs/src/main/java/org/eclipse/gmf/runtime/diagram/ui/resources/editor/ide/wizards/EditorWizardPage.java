// Stand-in for the GMF diagram runtime: the page of a new-diagram wizard, which makes the diagram on finish; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.IWorkbench;

public abstract class EditorWizardPage extends WizardPage {
    private final IWorkbench workbench;
    private final IStructuredSelection selection;

    protected EditorWizardPage(String pageName, IWorkbench workbench, IStructuredSelection selection) {
        super(pageName);
        this.workbench = workbench;
        this.selection = selection;
    }

    protected IWorkbench getWorkbench() {
        return workbench;
    }

    protected IStructuredSelection getSelection() {
        return selection;
    }

    /** Makes the new diagram and opens it; false when that failed. */
    public abstract boolean finish();
}
