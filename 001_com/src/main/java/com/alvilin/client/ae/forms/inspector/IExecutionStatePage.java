/*
 * Contract for execution state view pages: selection callbacks, an optional tree viewer, a script
 * prepare-and-execute pair checked by canExecuteScript, and setters for the active editor and view
 * visibility.
 */
package com.alvilin.client.ae.forms.inspector;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.part.IPage;

public interface IExecutionStatePage extends IPage, ISelectionListener {
	public TreeViewer getTreeViewer();
	public Object prepareExecuteScript();
	public Object executeScript(Object info, String actionPerformed) throws Exception;
	public boolean canExecuteScript();
    public void setActiveEditor(IEditorPart part);
    public void setActive( boolean isActive );
}
