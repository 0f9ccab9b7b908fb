/*
 * Edits a boolean-like property with one check box whose label comes from the checkboxLabel
 * setting. Model values that are Boolean, BigDecimal, String or null pass through convertToBoolean
 * before they are stored or shown, both in setValue and when the property is read. A user click
 * reports the box's state through updateValue as a Boolean.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CheckBoxPropertyEditor extends LabelPropertyEditor {

    public static final String SETTING_CHECKBOX_LABEL = "checkboxLabel";
    private static final Logger logger = Logger.getLogger(CheckBoxPropertyEditor.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#createEditorWidget(org.eclipse.swt.widgets.Composite, java.util.Map)
     */
    protected void createEditorWidget(Composite parent, Map settings) {
        // Without the setting the box gets a single-space label and a fixed 30-pixel width hint;
        // with it the hint is -1, SWT's default, so the label's own width is used.
        String label = " ";
        if (settings.containsKey(SETTING_CHECKBOX_LABEL)) {
            label = (String) settings.get(SETTING_CHECKBOX_LABEL);
        }

        editorWidget = toolkit.createButton(parent, label, SWT.CHECK);
        GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
        gd.grabExcessHorizontalSpace = false;
        gd.horizontalAlignment = GridData.BEGINNING;
        if (!settings.containsKey(SETTING_CHECKBOX_LABEL)) {
            gd.widthHint = 30;
        } else {
            gd.widthHint = -1;
        }

        ((Button) editorWidget).addSelectionListener(new SelectionListener() {

            /**
             * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                updateValue();
            }

            /**
             * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        editorWidget.setLayoutData(gd);
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return convertToBoolean(super.getPropertyValue());
    }

    public void setValue(Object value) {
        if (logger.isDebugEnabled()) {
            logger.debug("setValue: " + value);
        }

        final Boolean convertedValue = convertToBoolean(value);

        // The test compares object identity with the stored value, so repeating the same Boolean
        // constant neither stores nor redraws anything.
        if (convertedValue != getValue()) {
            super.setValue(convertedValue);
            // The widget can be disposed while values still arrive; the value is then stored but
            // not shown.
            if (!editorWidget.isDisposed()) {
                ((Button) editorWidget).setSelection(convertedValue.booleanValue());
            }
        }
    }

    private Boolean convertToBoolean(Object value) {
        final Boolean convertedValue;
        // A null value gives FALSE. For BigDecimal, equals also compares scale, so 0 gives FALSE
        // while 0.00 or 5 give TRUE. A String is TRUE only for "true" in any letter case, so
        // "TRUE" gives TRUE and "yes" gives FALSE. Any other type throws.
        if (value == null) {
            convertedValue = Boolean.FALSE;
        } else {
            if (value instanceof Boolean) {
                convertedValue = (Boolean) value;
            } else {
                if (value instanceof BigDecimal) {
                    convertedValue = value.equals(BigDecimal.valueOf(0)) ? Boolean.FALSE : Boolean.TRUE;
                } else if (value instanceof String) {
                    convertedValue = ((String) value).equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    throw new RuntimeException("[INTERNAL] CheckBoxPropertyEditor only supports 'Boolean' or 'String' "
                            + "values. Please adjust your code.");
                }
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("convertToBoolean(" + value + ") returning " + convertedValue);
        }
        return convertedValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#updateValue()
     */
    public void updateValue() {
        // Reads the button's selection directly, so a click reports its new checked state.
        valueChanged(Boolean.valueOf(((Button) editorWidget).getSelection()));
    }

    protected boolean disableEditorWidgetIfReadOnly() {
        return true;
    }

    /**
     * Goes through convertToBoolean, so a stored null reads as false.
     */
    public boolean getBooleanValue() {
        Boolean boo = convertToBoolean(getValue());
        return boo.booleanValue();
    }

}
