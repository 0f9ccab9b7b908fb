/*
 * Edits a BigDecimal property in a text field. A verify listener rebuilds the text each keystroke
 * would produce. It rejects the keystroke unless validateInput accepts that text and the text is
 * empty or parses as a BigDecimal. Focus listeners register the field as the active text field and
 * end the editing session on focus loss. updateValue turns the text back into a BigDecimal, with
 * empty text giving zero.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;

import java.math.BigDecimal;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SimpleBigDecimalPropertyEditor extends TextLabelPropertyEditor {

    protected Text textWidget;
    protected boolean allowNonInteger;

    /**
     * Subclasses may override this to supply another widget. allowNonInteger is set only when the
     * setting is exactly "true".
     */
    protected Text createWidget(Composite parent, Map settings) {
        if (settings.get("allowNonInteger") != null &&
            settings.get("allowNonInteger").equals("true"))
            this.allowNonInteger = true;

        return toolkit.createText(parent, "", SWT.BORDER);
    }

    @Override
    protected void createEditorWidget(Composite parent, Map settings) {
        // editorWidget and textWidget refer to the same control.
        editorWidget = textWidget = createWidget(parent, settings);
        textWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));

        textWidget.addVerifyListener(new VerifyListener() {
            // Builds the text as it will be after the edit. With "12", start = end = 1 and
            // inserted text "5", the result is "152".
            public String getText(VerifyEvent e) {
                return textWidget.getText().substring(0, e.start)
                        + e.text
                        + textWidget.getText().substring(e.end);
            }

            public void verifyText(VerifyEvent e) {
                String newText = getText(e);
                // give subclasses a chance to reject/accept
                e.doit = validateInput(newText);
                try {
                    // An empty field is always allowed. Other text must parse as a BigDecimal.
                    if (!newText.equals(""))
                        new BigDecimal(newText);
                    // Only edits made while the field has focus start an editing session. A
                    // setText from setValue while unfocused does not.
                    if (textWidget.isFocusControl())
                        fireEditingStarted();
                } catch (NumberFormatException nfe) {
                    e.doit = false;
                }
            }
        });

        textWidget.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                registerActiveTextField(textWidget);
            }

            // Leaving the field always ends the editing session.
            public void focusLost(FocusEvent e) {
                unregisterActiveTextField();
                fireEditingEnded();
            }
        });

        textWidget.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                updateTextActions();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }

        });

        // make a popup menu
        addTextContextMenu(textWidget);
    }

    public void setValue(Object value) {
        // Before the widget exists or after it is disposed, the value is dropped, even by the
        // superclass.
        if (textWidget != null && !textWidget.isDisposed()) {
            super.setValue(value);
            if (value != null) {
                // Skips identical text, so setValue does not fire the verify listener again for no
                // change.
                if (this.textWidget.getText() == null ||
                        !this.textWidget.getText().equals(value.toString()))
                    this.textWidget.setText(value.toString());
            } else
                this.textWidget.setText("");
        }
    }

    public void updateValue() {
        if (textWidget != null && !textWidget.isDisposed()) {
            BigDecimal newValue;
            // Empty text becomes zero, never null.
            if (textWidget.getText().equals(""))
                newValue = BigDecimal.valueOf(0);
            else
                newValue = new BigDecimal(textWidget.getText());
            valueChanged(newValue);
        }
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);
        this.textWidget.setEnabled(enabled);
        this.textWidget.setEditable(!readOnly);
    }

}
