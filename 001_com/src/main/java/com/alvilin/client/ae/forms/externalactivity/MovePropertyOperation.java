/*
 * Moves the selected property one row up or down by swapping its seq with the seq of the
 * neighbouring row, then refreshes the table so the table model sorts by seq again. For example,
 * moving up a property with seq 3 whose upper neighbour has seq 2 gives it seq 2 and gives the
 * neighbour seq 3.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.ExternalActivityProperty;

import java.math.BigDecimal;

import org.eclipse.core.commands.operations.IUndoContext;

public class MovePropertyOperation extends MoveOperation<ExternalActivityProperty>{

    private TableEditor tableEditor;
    private ExternalActivityPropertiesTableModel tableModel;

    public MovePropertyOperation(String label, boolean up, TableEditor tableEditor, IUndoContext context) {
        super(label, up);
        this.tableEditor = tableEditor;
        tableModel = (ExternalActivityPropertiesTableModel)tableEditor.getTableModel();
        addContext(context);
    }

    @Override
    protected void move(ExternalActivityProperty target, boolean up) {
        ExternalActivityProperty nearby = tableModel.getNearbyProperty(target, up);
        // At the first or last row there is no neighbour, so both seqs stay as they are.
        if (nearby != null) {
            BigDecimal tSeq = target.getSeq();
            target.setSeq(nearby.getSeq());
            nearby.setSeq(tSeq);
            tableEditor.getTableViewer().refresh();
            tableEditor.getTWTable().update();
        }
    }

    @Override
    protected ExternalActivityProperty getObjectForMove() {
        return (ExternalActivityProperty)tableEditor.getSelectedValue();
    }

}
