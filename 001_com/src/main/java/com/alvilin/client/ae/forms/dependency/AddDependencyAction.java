/*
 * Workbench window action that opens a DependencyPopup at the current mouse pointer position. The
 * framework entry point run(IAction) opens it with no dependency, and run(ProjectDependency) opens
 * it for a given one. The selection, init and dispose hooks do nothing, so the action keeps no
 * state between runs.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.ae.library.views.browser.popup.DependencyPopup;
import com.alvilin.client.persistence.ProjectDependency;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class AddDependencyAction implements IWorkbenchWindowActionDelegate
{

    public void selectionChanged(IAction action, ISelection selection)
	{
	}

    public void dispose()
	{
    }

    public void init(IWorkbenchWindow window)
	{
    }

    /**
     * Called by the workbench when the action is invoked; the action argument is not used.
     */
    public void run(IAction action)
	{
		DependencyPopup dp = new DependencyPopup(null);
		Point pt = Display.getDefault().getCursorLocation();
		// The popup is placed at the cursor position, with a null dependency.
		dp.open(new Point(pt.x, pt.y), false, false);
    }

    public void run(ProjectDependency dependency)
    {
        // Opens the popup for an existing dependency, at the cursor position.
        DependencyPopup dp = new DependencyPopup(dependency);
        Point pt = Display.getDefault().getCursorLocation();
        dp.open(new Point(pt.x, pt.y), false, false);
    }

}
