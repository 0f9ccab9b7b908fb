/*
 * Undoable add or remove of a custom property on an external activity shown in a table editor. A
 * new property gets a unique name, the next sequence number and an empty value. Removal acts on
 * the table's selected value. The table model listens for property changes only while the property
 * belongs to the activity, so edits reach the table.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityProperty;
import com.alvilin.core.UniqueNameGenerator;

import java.math.BigDecimal;

import org.eclipse.core.commands.operations.IUndoContext;

public class AddRemovePropertyOperation extends AddRemoveOperation<ExternalActivityProperty>
{
    private TableEditor tableEditor;
    private ExternalActivityPropertiesTableModel tableModel;
    private ExternalActivity externalActivity;

    public AddRemovePropertyOperation(String label, boolean add, ExternalActivity externalActivity,
                                       TableEditor tableEditor, IUndoContext undoContext)
    {
        super(label, add);
        this.tableEditor = tableEditor;
        this.tableModel = (ExternalActivityPropertiesTableModel) tableEditor.getTableModel();
        this.externalActivity = externalActivity;
        addContext(undoContext);
    }


    protected void add(ExternalActivityProperty prop) {
        // The listener is attached before the property joins the activity and detached again on
        // removal, so the table model only hears from properties that are currently listed.
        prop.addPropertyChangeListener(tableModel);
        externalActivity.addCustomProperty(prop);
        tableEditor.getTableViewer().refresh();
        tableEditor.setSelectedValue(prop);
        tableEditor.getTWTable().update();
    }

    protected void remove(ExternalActivityProperty prop) {
        prop.removePropertyChangeListener(tableModel);
        externalActivity.removeCustomProperty(prop);
        tableEditor.getTableViewer().refresh();
        tableEditor.getTWTable().update();
    }

    protected ExternalActivityProperty getObjectForAdd() {
        ExternalActivityProperty prop = new ExternalActivityProperty(externalActivity);
        prop.setName(UniqueNameGenerator.getInstance().generateUniqueName(externalActivity, prop, null));
        // One past the current count; for example, three custom properties give sequence 4.
        BigDecimal sequence = BigDecimal.valueOf(externalActivity.getCustomProperties().size() + 1);
        prop.setSeq(sequence);
        prop.setValue("");
        return prop;
    }

    protected ExternalActivityProperty getObjectForRemove() {
        // The selected value must be an ExternalActivityProperty; a null value makes the base
        // class cancel the operation.
        return (ExternalActivityProperty)tableEditor.getSelectedValue();
    }
}
