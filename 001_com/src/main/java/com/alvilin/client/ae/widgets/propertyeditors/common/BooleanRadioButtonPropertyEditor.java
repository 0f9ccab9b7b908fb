/*
 * Edits a boolean property with a pair of radio buttons inside their own composite, which becomes
 * the editor widget; the button labels come from the LABEL_FOR_TRUE_VALUE and
 * LABEL_FOR_FALSE_VALUE settings. A user click on either button reports the new value through
 * updateValue, which derives it from trueButton alone. setValue pushes a model value back into the
 * buttons without calling updateValue. updateControls enables both buttons only when the editor is
 * enabled and not read-only.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents a radio box used to edit a boolean value.
 */
public class BooleanRadioButtonPropertyEditor extends LabelPropertyEditor {

    /**
     * Both stay null until createEditorWidget runs, which is why updateControls checks them for
     * null.
     */
    protected Button trueButton, falseButton;

    public final static String LABEL_FOR_TRUE_VALUE = "labelForTrueValue";
    public final static String LABEL_FOR_FALSE_VALUE = "labelForFalseValue";

    protected void createEditorWidget(Composite parent, Map settings) {
        Composite widget = toolkit.createComposite(parent, SWT.NONE);
        widget.setLayout(toolkit.createEditorGridLayout());
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
        trueButton = toolkit.createButton(widget, (String) settings.get(LABEL_FOR_TRUE_VALUE), SWT.RADIO);

        trueButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
            }

            // A radio click can fire on both buttons; each listener calls updateValue, which reads
            // only trueButton, so either event reports the same value.
            public void widgetSelected(SelectionEvent selectionEvent) {
                updateValue();
            }
        });
        trueButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

        falseButton = toolkit.createButton(widget, (String) settings.get(LABEL_FOR_FALSE_VALUE), SWT.RADIO);

        falseButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
            }

            public void widgetSelected(SelectionEvent selectionEvent) {
                updateValue();
            }
        });
        falseButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
        editorWidget = widget;
    }

    public void setValue(Object value) {
        super.setValue(value);
        // A null value is still stored by super.setValue but leaves the buttons as they are.
        if (value == null)
            return;
        // When either button is disposed nothing is shown, and a non-Boolean value is then stored
        // without the type check below.
        if (!trueButton.isDisposed() && !falseButton.isDisposed()) {
            if (value instanceof Boolean) {
                boolean bValue = ((Boolean) value).booleanValue();
                // A programmatic selection does not deselect the other radio button, so true
                // selects trueButton and false selects falseButton, each only when not already
                // selected, and clears the other.
                if (bValue && bValue != trueButton.getSelection()) {
                    trueButton.setSelection(bValue);
                    falseButton.setSelection(!bValue);
                }
                if (!bValue && bValue == falseButton.getSelection()) {
                    falseButton.setSelection(!bValue);
                    trueButton.setSelection(bValue);
                }

            } else {
                throw new RuntimeException("[INTERNAL] BooleanRadioButtonPropertyEditor only supports 'Boolean' values. "
                        + "Please adjust your code.");
            }
        }

    }

    public void updateValue() {
        // With neither button selected, as before any value is set, this reports FALSE.
        valueChanged(trueButton.getSelection() ? Boolean.TRUE : Boolean.FALSE);
    }

    protected void updateControls(boolean isEnabled, boolean isReadOnly) {
        super.updateControls(isEnabled, isReadOnly);
        // Read-only wins over enabled: enabled true with read-only true disables both buttons.
        isEnabled = isEnabled && !isReadOnly;

        if (trueButton != null && !trueButton.isDisposed()) {
            trueButton.setEnabled(isEnabled);
        }

        if (falseButton != null && !falseButton.isDisposed()) {
            falseButton.setEnabled(isEnabled);
        }
    }

}
