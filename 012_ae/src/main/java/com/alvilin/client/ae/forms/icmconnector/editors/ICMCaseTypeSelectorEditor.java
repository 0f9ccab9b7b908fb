/*
 * Edits a case type shown as a label beside a "Select..." button, side by side in a two-column
 * grid. The value lives in the inherited property editor through setValue, which also copies it
 * into the label, while getCaseType reads it back with the empty string turned into null. The
 * button is created disabled and nothing here enables it; callers reach it through getSelect to
 * enable it and attach their own handling.
 */
package com.alvilin.client.ae.forms.icmconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows the case type a case connector starts, with a Select button to pick one from the
 * server; the button stays disabled until a server has been picked.
 */
public class ICMCaseTypeSelectorEditor extends LabelPropertyEditor
{
    /**
     * Label text for a null or empty case type; it is display text only and never becomes the
     * value.
     */
    private static final String NONE = "<none>";

    private Composite widget;
    private Label caseTypeLabel;
    private Button select;

    /**
     * Does nothing: the label already follows the value in setValue.
     */
    public void updateValue()
    {
    }

    protected void createEditorWidget(Composite parent, Map settings)
    {
        widget = toolkit.createComposite(parent, SWT.NONE);
        // The composite doubles as the inherited editorWidget, and its layout data lets it fill
        // the row horizontally.
        editorWidget = widget;
        editorWidget.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));

        GridLayout gridLayout = toolkit.createEditorGridLayout();
        gridLayout.numColumns = 2;
        widget.setLayout(gridLayout);

        caseTypeLabel = toolkit.createLabel(widget, NONE, SWT.NONE);
        caseTypeLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        select = toolkit.createButton(widget, "Select...", SWT.NONE);
        select.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false, 1, 1));
        // Starts disabled whatever the value; only code holding the button from getSelect can turn
        // it on.
        select.setEnabled(false);

        widget.layout();
    }

    public Button getSelect()
    {
        return select;
    }

    /**
     * The case type shown, or null when none is set.
     */
    public String getCaseType()
    {
        Object value = getValue();
        // Null and "" both come back as null, so callers need only one test for "no case type".
        return value == null || "".equals(value) ? null : (String) value;
    }

    public void setCaseType(String caseType)
    {
        setValue(caseType);
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // setValue can run before createEditorWidget has made the label, or after it is disposed;
        // the value is then only stored, and the label catches up on a later call.
        if (caseTypeLabel != null && !caseTypeLabel.isDisposed())
        {
            caseTypeLabel.setText(value == null || "".equals(value) ? NONE : (String) value);
            // The text width changes with the value, so the grid is laid out again.
            widget.layout();
        }
    }
}
