/*
 * Shows table data read-only through a TWTable whose model comes from the params.
 * createEditorWidget picks the model: a given TWTableModel instance, a class name to instantiate,
 * or the default model. It also sets the standard buttons and adds custom buttons, headers and
 * grid lines. setValue writes new data into the model and refreshes the viewer. updateValue does
 * nothing because nothing is written back, and the accessors expose the table, its viewer, its
 * buttons and its selection.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Similar to table editor, but should be used when need to display read only table
 */
public class LabelTableEditor extends LabelPropertyEditor {
    TWTable table;
    TWTableModel model;

    protected void createEditorWidget(Composite parent, Map params) {
        // The default model stays in place when "tableModel" is absent or when loading it fails.
        model = new TableEditor.DummyModel();
        if (params.containsKey("tableModel")) {
            // A non-model value is taken as a class name. It is loaded through this class's loader
            // and built with its no-argument constructor. Any failure, including a
            // ClassCastException, goes to the plugin's exception handler and the default model is
            // kept.
            try {
                Object m = params.get("tableModel");
                if (m instanceof TWTableModel)
                    model = (TWTableModel) m;
                else
                    model = (TWTableModel
                            ) getClass().getClassLoader().loadClass((String) m).newInstance();
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        // Only the presence of "addButton" or "removeButton" counts, not its value; with both keys
        // present, buttons is 2 | 8 = 10.
        int buttons = 0;
        if (params.containsKey("addButton")) buttons |= 2;
        if (params.containsKey("removeButton")) buttons |= 8;
        table = new TWTable(parent, toolkit, model, 0, buttons);
        Iterator iter = params.keySet().iterator();
        String key;
        // Each key starting with "button" adds a custom button. A key "buttonEdit" passes "Edit"
        // and the key's value to createButton. Every key must be a String, or the cast throws.
        while (iter.hasNext()) {
            key = (String) iter.next();
            if (key.startsWith("button"))
                table.createButton(key.substring("button".length()),
                        (String) params.get(key));
        }
        table.setLayoutData(createEditorWidgetGridData(table, parent, params));
        editorWidget = table;
        // Column headers show only for two or more columns; a single-column table has none.
        if (model.getColumns().length > 1)
            table.getTableViewer().getTable().setHeaderVisible(true);
        // Grid lines show only when the value is exactly the String "true".
        if (params.containsKey("linesVisible") && params.get("linesVisible").equals("true"))
            table.getTableViewer().getTable().setLinesVisible(true);
    }

    public Button getStandardButton(int button) {
        return table.getStandardButton(button);
    }

    public Button getCustomButton(String btn) {
        return table.getCustomButton(btn);
    }

    public TableViewer getTableViewer() {
        return table.getTableViewer();
    }

    public Control getControl() {
        return table;
    }

    public TWTableModel getTableModel() {
        return model;
    }

    public void setValue(Object value) {
        // Ignored before the widget is created or after it is disposed, so early or late calls are
        // harmless.
        if (table != null && !table.isDisposed()) {
            model.setModelData(value);
            table.getTableViewer().refresh();
        }
        
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        if (table != null && !table.isDisposed()) {
            table.setEnabled(enabled);
            table.setReadOnly(readOnly);
        }
    }

    public void updateValue() {
        // do nothing, there is no need to set model back
    }

    public Object getSelectedValue() {
        // Returns the first selected row, or null when nothing is selected.
        return ((IStructuredSelection) table.getTableViewer().getSelection()).getFirstElement();
    }

    public void setSelectedValue(Object selectedValue) {
        // Replaces any current selection with this single element.
        table.getTableViewer().setSelection(new StructuredSelection(selectedValue));
    }
}
