// Stand-in for the GMF diagram runtime: the new-diagram wizard with one page, which makes the diagram on finish; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EditorCreationWizard extends Wizard implements INewWizard {
    protected EditorWizardPage page;
    private IWorkbench workbench;
    private IStructuredSelection selection;

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    public IWorkbench getWorkbench() {
        return workbench;
    }

    public IStructuredSelection getSelection() {
        return selection;
    }

    /** The page makes the diagram. */
    public boolean performFinish() {
        return page == null || page.finish();
    }
}
