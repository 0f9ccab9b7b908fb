/*
 * Moves the selected parameter adapter one place up or down in the parameters tree. It swaps the
 * adapter's seq with its neighbour's, swaps the two adapters in the tree model, refreshes the
 * viewer and then selects the moved adapter again, so a repeated move acts on it. The tree model
 * is read from the editor once, in the constructor, and has to be an
 * ExternalActivityParametersTreeModel.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import java.math.BigDecimal;

import org.eclipse.core.commands.operations.IUndoContext;

public class MoveParameterOperation extends MoveOperation<ExternalActivityParameterAdapter> {

    private TreeEditor treeEditor;
    private ExternalActivityParametersTreeModel treeModel;

    public MoveParameterOperation(String label, boolean up, TreeEditor treeEditor, IUndoContext context) {
        super(label, up);
        this.treeEditor = treeEditor;
        treeModel = (ExternalActivityParametersTreeModel)treeEditor.getTWTree().getModel();
        addContext(context);
    }

    @Override
    protected void move(ExternalActivityParameterAdapter target, boolean up) {
        ExternalActivityParameterAdapter nearby = treeModel.getAdapter().getNearbyAdapter(target, up);
        if (nearby != null) {
            BigDecimal t = target.getParameter().getSeq();
            target.getParameter().setSeq(nearby.getParameter().getSeq());
            nearby.getParameter().setSeq(t);
            treeModel.getAdapter().swapAdapters(target, nearby);
            treeEditor.getTWTree().getTreeViewer().refresh();
            treeEditor.setSelectedValue(target, 1);
        }
    }

    @Override
    protected ExternalActivityParameterAdapter getObjectForMove() {
        Object selected = treeEditor.getSelectedValue();
        // Any other selection, including none, yields null, which makes execute return cancel.
        if (selected instanceof ExternalActivityParameterAdapter) {
            return (ExternalActivityParameterAdapter)selected;
        }
        return null;
    }
}
