/*
 * Workbench action that turns on the startup assistant, switches the active page to the repository
 * perspective and refreshes the repository view. The other overrides return fixed id, label,
 * tooltip and description strings.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.RepositoryPerspective;
import com.alvilin.client.ae.forms.repository.RepositoryView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.TWProductConfigurator;

public class GettingStartedAction extends Action implements ActionFactory.IWorkbenchAction {

	public void dispose() {
	}

	@Override
	public void run() {
		TWProductConfigurator.getInstance().setShowStartupAssistant(true);
		IPerspectiveDescriptor repoPerspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(RepositoryPerspective.PERSPECTIVE_ID);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(repoPerspective);
		// The view is looked up by id in the active page after the switch. findView returns null
		// when that view is not open there, and that case throws a RuntimeException instead of
		// refreshing.
		IViewPart viewDescriptor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.alvilin.client.ae.forms.repository.RepositoryView");
		if (viewDescriptor == null) {
			throw new RuntimeException("Couldn't find Repository View");
		}
		((RepositoryView) viewDescriptor).refresh();
	}

	@Override
	public String getDescription() {
		return "Learn more about getting started with WebSphere Lombardi Edition";
	}

	@Override
	public String getId() {
		// Because this override returns a constant, any id set through the Action setters is
		// ignored by getId.
		return "gettingstarted";
	}

	@Override
	public String getText() {
		return "Getting Started";
	}

	@Override
	public String getToolTipText() {
		return "Getting Started";
	}

}
