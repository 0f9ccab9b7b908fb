/*
 * Base for compound commands that swap two service variables in a list. Subclasses add the child
 * commands that exchange the pair's key values, and they implement reorderView. execute, undo and
 * redo each run the children first, then call reorderView. They then refresh the variables tree
 * and send it a Selection event, so its listeners react to the new order.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.client.ae.sm.forms.service.pages.ServiceVariablesEditorPageView;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;

public abstract class AbstractReorderServiceVariable extends CompoundCommand
{
    /**
     * Must be set by the subclass constructor before the command is run.
     */
    protected ServiceVariablesEditorPageView view;

    /**
     * Updates the list or the view after the swap. This will be specific to each list type.
     */
    protected abstract void reorderView();

    @Override
    public void execute()
    {
        super.execute();
        this.reorderView();
        this.view.refreshVariablesTree();
        fireSelectionChanged();
    }

    @Override
    public void undo()
    {
        super.undo();

        // The subclasses' list swap is its own inverse, so running it again after undo restores
        // the earlier order.
        this.reorderView();
        this.view.refreshVariablesTree();
        fireSelectionChanged();
    }

    @Override
    public void redo()
    {
        super.redo();

        this.reorderView();
        this.view.refreshVariablesTree();
        fireSelectionChanged();
    }

    /**
     * Notifying the tree's Selection listeners directly makes them update as if the user had
     * selected an item. The cast needs getVariables() to return a TreeEditor.
     */
    protected void fireSelectionChanged()
    {
        Tree tree = ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().getTree();
        Event event = new Event();
        event.widget = tree;
        event.type = SWT.Selection;
        tree.notifyListeners(SWT.Selection, event);
    }
}
