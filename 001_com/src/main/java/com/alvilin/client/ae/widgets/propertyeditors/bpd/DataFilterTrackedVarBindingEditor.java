/*
 * Shows a tracked field binding as an icon plus the text "group.field (type)", with an optional
 * "Select..." button that opens a TrackedFieldViewerPopup. The popup is built from the diagram and
 * tracked-variable map passed to initialize, so initialize has to run before the button is used. A
 * field picked in the popup becomes currentValue and is reported through valueChanged. setValue
 * from outside replaces currentValue and redraws the labels, and updateValue reports currentValue
 * again.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.TrackedFieldViewerPopup;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DataFilterTrackedVarBindingEditor extends LabelPropertyEditor {

    private static final Category logger = Category.getInstance(DataFilterTrackedVarBindingEditor.class);

    static final Image VARIABLE_IMAGE =
            AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

    private Button select;
    private Composite widget;
    private Label varImage;
    private Label varText;
    private DisplayableTrackedFieldData currentValue;

    protected Map trackedVars;
    protected BPDBusinessProcessDiagramImpl diagram;

    protected void createEditorWidget(org.eclipse.swt.widgets.Composite parent, Map settings) {
        // The button appears only when "showSelect" holds a String that Boolean.parseBoolean reads
        // as true, ignoring case; a non-String value fails the cast.
        boolean showSelectButton = false;

        if (settings.containsKey("showSelect")) {
            showSelectButton = Boolean.parseBoolean((String)settings.get("showSelect"));
        }

        widget = toolkit.createComposite(parent);
        editorWidget = widget;
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
        widget.setLayout(toolkit.createEditorGridLayout());

        varImage = toolkit.createLabel(widget, null);
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1);
        // A fixed height hint keeps the row the same height whether the icon is shown or cleared.
        gd.heightHint = 16;
        varImage.setLayoutData(gd);

        varText = toolkit.createLabel(widget, null);
        // The text label spans two columns when there is no button and one when the button sits
        // beside it.
        gd = new GridData(GridData.FILL, GridData.CENTER, true, false, showSelectButton ? 1 : 2, 1);
        varText.setLayoutData(gd);


        if (showSelectButton) {
            Composite buttons = toolkit.createComposite(widget, SWT.NONE);
            buttons.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
            //set the layout for buttons
            FillLayout fl = new FillLayout();
            fl.spacing = 3;
            buttons.setLayout(fl);

            select = toolkit.createButton(buttons, "Select...", SWT.NONE);
            select.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    TrackedFieldViewerPopup tfvp =
                            new TrackedFieldViewerPopup(select.getShell(), diagram, trackedVars);
                    Object val = tfvp.openAndReturn(select);

                    // A popup result that is not a DisplayableTrackedFieldData is ignored and
                    // leaves currentValue as it was.
                    if (val instanceof DisplayableTrackedFieldData) {
                        currentValue = (DisplayableTrackedFieldData) val;
                        valueChanged(val);
                    }
                }
            });
        }

        widget.layout();
    }

    private void doSetValue(DisplayableTrackedFieldData value) {
        // A value can arrive after the labels are disposed, and then nothing is drawn.
        if (varImage.isDisposed() || varText.isDisposed())
            return;

        // A null value, a null field name and an empty field name all clear both the icon and the
        // text.
        if (value == null || value.getFieldName() == null || value.getFieldName().equals("")) {
            varImage.setImage(null);
            varText.setText("");
        } else {
            varImage.setImage(VARIABLE_IMAGE);
            // Example: group "Order", field "amount", type " Decimal " gives "Order.amount
            // (Decimal)"; with no group it reads "[auto].amount (Decimal)".
            varText.setText(getFrom(value) + "." + value.getFieldName() + " (" + value.getFieldType().trim() + ")");
            widget.layout();
        }
    }

    private String getFrom(DisplayableTrackedFieldData value)
    {
        if (value.getGroupName() != null)
            return value.getGroupName();
        else
            return "[auto]";
    }

    public void setValue(Object value) {
        super.setValue(value);
        // The value must be a DisplayableTrackedFieldData or null, or the cast fails.
        currentValue = (DisplayableTrackedFieldData) value;
        doSetValue(currentValue);
    }

    /**
     * The labels follow only the enabled flag, while the button, which exists only when showSelect
     * was set, is also disabled when read only.
     */
    protected void updateControls(boolean enabled, boolean readOnly) {
        if (!varImage.isDisposed())
            varImage.setEnabled(enabled);

        if (!varText.isDisposed())
            varText.setEnabled(enabled);

        if (select != null && !select.isDisposed())
            select.setEnabled(enabled && !readOnly);
    }

    public void initialize(BPDBusinessProcessDiagramImpl diagram, Map trackedVars) {
        this.diagram = diagram;
        this.trackedVars = trackedVars;
    }


    /**
     * Reports currentValue as last set by setValue or the popup, without reading anything back
     * from the labels.
     */
    public void updateValue() {
        DisplayableTrackedFieldData newValue = currentValue;
        valueChanged(newValue);
    }
}
