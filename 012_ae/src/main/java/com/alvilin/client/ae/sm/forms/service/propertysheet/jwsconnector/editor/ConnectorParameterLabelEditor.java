/*
 * Shows a connector parameter read-only as a label, never accepting input. setObjectData stores
 * the parameter and refreshes the label, so createEditorWidget must already have built the label.
 * Descriptions longer than 23 characters are cut to their first 20 plus "..." and shown in full in
 * the tooltip.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.jwsconnector.editor;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Takes no user input. Used primarily as label editor, read-only.
 */
public class ConnectorParameterLabelEditor extends LabelPropertyEditor {

    private Composite widget;
    private Label libraryItem;
    private ConnectorParameter mapModel;

    public void updateValue() {
        // nothing to do
    }

    protected void createEditorWidget(Composite parent, Map settings) {
        widget = toolkit.getFormToolkit().createComposite(parent);
        editorWidget = widget;

        GridData gdeditor;
        editorWidget.setLayoutData(gdeditor = createEditorWidgetGridData(editorWidget, parent, settings));
        widget.setLayout(toolkit.createEditorGridLayout());

        // Use the default width hint.
        gdeditor.widthHint = -1;

        libraryItem = toolkit.createLabel(widget, ""); //$NON-NLS-1$

        // Spans three grid columns with a fixed 16-pixel height.
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 3, 1);
        gd.heightHint = 16;
        libraryItem.setLayoutData(gd);
    }

    @Override
    protected void setObjectData(Object data) {
        super.setObjectData(data);
        // A null passes the cast; any non-ConnectorParameter object throws ClassCastException.
        mapModel = (ConnectorParameter) data;
        updateData();
    }

    private void updateData() {
        if (mapModel != null) {
            String text = mapModel.getDescription();
            String tooltip = mapModel.getType();

            // A 30-character description becomes 20 characters plus "...", 23 in all, and the
            // tooltip becomes "description - type", or just the description when the type is null
            // or empty. Short descriptions keep the type alone as tooltip.
            if (text.length() > 23) {
                if (tooltip != null && !tooltip.equals("")) {//$NON-NLS-1$
                    tooltip = text + " - " + tooltip;//$NON-NLS-1$
                } else {
                    tooltip = text;
                }

                text = text.substring(0, 20) + "...";//$NON-NLS-1$
            }

            libraryItem.setText(text);
            libraryItem.setToolTipText(tooltip);
        } else {
            // The label is left unchanged here; only the field gets an empty placeholder.
            mapModel = new ConnectorParameter(null, "", "", "", "", "");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        }
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        // readOnly is ignored; the label is always read-only.
        libraryItem.setEnabled(enabled);
        widget.setEnabled(enabled);
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Returns the superclass's data unchanged.
        return getData();
    }

}
