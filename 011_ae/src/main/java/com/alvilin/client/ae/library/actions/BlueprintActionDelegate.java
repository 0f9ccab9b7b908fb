/*
 * Base class for the actions on a subscription figure. selectionChanged caches the subscription of
 * the first selected figure. run calls the subclass's execute only when the repository's
 * versioning context is at the tip; otherwise it shows an information box. Subclasses read the
 * cached subscription through getBlueprintSubscription, so selectionChanged must have run before
 * run or execute.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.views.browser.BlueprintCategoryFigure;
import com.alvilin.client.persistence.BlueprintSubscription;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public abstract class BlueprintActionDelegate implements IObjectActionDelegate {

    private BlueprintSubscription subscription;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void selectionChanged(IAction action, ISelection selection) {
        // The selection must be structured, with a subscription figure as its first element. An
        // empty selection gives a null first element, and the chained call then throws.
        subscription = ((BlueprintCategoryFigure) ((IStructuredSelection) selection).getFirstElement()).getBlueprintSubscription();
    }

    public BlueprintSubscription getBlueprintSubscription() {
        return subscription;
    }

    public abstract void execute(IAction action);

    public void run(IAction action) {
        // Actions are blocked on a snapshot, and execute is reached only when the versioning
        // context reports tip.
        if (AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().isTip()) {
            execute(action);
        } else {
            MessageBox mb = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
            mb.setText("Information");
            mb
                .setMessage("You are not allowed to use Blueprint Integration of a snapshot.\nCould you please switch to the head of your branch and try again.");
            mb.open();
        }
    }
}
