/*
 * Placeholder inspector page shown when no part supplies its own page. It displays one label,
 * ignores focus, selection, editor and activity changes, and reports that it cannot run scripts.
 */
package com.alvilin.client.ae.forms.inspector;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;

public class EmptyExecutionStatePage extends Page implements IExecutionStatePage {
    private Label noInstanceSelectedLabel;

    public void createControl(Composite parent) {
        noInstanceSelectedLabel = new Label(parent, SWT.NONE);
        noInstanceSelectedLabel.setText("No instance selected");
    }

    /**
     * Null until createControl has run.
     */
    public Control getControl() {
        return noInstanceSelectedLabel;
    }

    public void setFocus() {
        // do nothing
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // do nothing
    }

    /**
     * This page shows no tree, so there is no viewer to hand out.
     */
    public TreeViewer getTreeViewer() {
        return null;
    }

    public Object executeScript(Object preparedData, String script) throws Exception {
        return null;
    }

    /**
     * With false here, prepareExecuteScript and executeScript only return null and do no work.
     */
    public boolean canExecuteScript() {
        return false;
    }

    public Object prepareExecuteScript() {
        return null;
    }

    public void setActiveEditor(IEditorPart editor) {
        // nothing to do...
    }

    public void setActive(boolean isActive) {
    }
}
