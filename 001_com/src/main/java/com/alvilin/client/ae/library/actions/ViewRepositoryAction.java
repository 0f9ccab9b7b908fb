/*
 * Workbench action that switches the active page of the active window to the perspective
 * registered under RepositoryPerspective.PERSPECTIVE_ID; the getters give its id, description,
 * tooltip and menu text.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.RepositoryPerspective;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class ViewRepositoryAction extends Action implements ActionFactory.IWorkbenchAction {

    public void dispose() {
    }

    @Override
    public void run() {
        // The perspective is looked up by id in the workbench registry on every run, not cached.
        IPerspectiveDescriptor repoPerspective =
                PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(RepositoryPerspective.PERSPECTIVE_ID);
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(repoPerspective);
    }

    // for ActionFactory.IWorkbenchAction
    public String getId() {
        // Id by which the workbench action contract identifies this action.
        return "library";
    }

    @Override
    public String getDescription() {
        return "View the Process Center";
    }

    @Override
    public String getToolTipText() {
        return "View the Process Center";
    }

    @Override
    public String getText() {
        return "Process Center";
    }
}
