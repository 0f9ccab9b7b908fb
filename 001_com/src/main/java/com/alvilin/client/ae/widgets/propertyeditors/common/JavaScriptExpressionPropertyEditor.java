/*
 * Property editor for a JavaScript expression, built on a JavaScriptExpressionField.
 * createEditorWidget builds the field and connects it to the editor's lifecycle. Document changes
 * made while the text has focus fire editing-started, and losing focus fires editing-ended and
 * focus-lost. Selection changes refresh the text actions, and focus on the styled text registers
 * it as the active text field. setValue pushes a value into the field only when the text differs,
 * and updateValue reads the current text back as the editor's value.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;

import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class JavaScriptExpressionPropertyEditor extends TextLabelPropertyEditor {

    //The edit widget
    protected JavaScriptExpressionField jsField;
    //The modifier indicator text.
    protected Label modifier;

    protected void createEditorWidget(Composite parent, Map params) {
        // The variable selector is on unless the parameter is exactly "false"; a missing parameter
        // also leaves it on.
        boolean addVarSelector = !"false".equals(params.get("addVariableSelector"));
        editorWidget = jsField = new JavaScriptExpressionField(parent, SWT.NONE, addVarSelector);
        jsField.adapt(toolkit.getFormToolkit());
        editorWidget = jsField;
        jsField.setLayoutData(createEditorWidgetGridData(editorWidget, parent, params));
        addLocalEditorJSCollections(jsField.getDocument());
        // Add the JavaScriptExpression Modifier indicator text field,
        createJavaScriptExpressionModifier();

        // Editing-started fires only when the styled text has focus. A setText from setValue while
        // the field is unfocused therefore does not count as user editing.
        jsField.getDocument().addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent documentEvent) {
                if (jsField.getExpressionWidget().getStyledTextWidget().isFocusControl())
                    fireEditingStarted();
            }

            public void documentChanged(DocumentEvent documentEvent) {
            }
        });
        jsField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            // Editing-ended fires before the focus-lost event, so listeners of the second event
            // see editing already closed.
            public void focusLost(FocusEvent e) {
                fireEditingEnded();
                fireFocusLost(new PropertyEditorEvent(JavaScriptExpressionPropertyEditor.this));
            }
        });
        final JSSourceViewerWidget sourceWidget = jsField.getExpressionWidget();
        sourceWidget.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateTextActions();
            }
        });
        // The active text field is registered only while the styled text has focus, so shared text
        // actions act on this widget only during that time.
        sourceWidget.getStyledTextWidget().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                registerActiveTextField(sourceWidget);
            }

            public void focusLost(FocusEvent e) {
                unregisterActiveTextField();
            }
        });
        initVerificationForTextField(sourceWidget.getStyledText(), false);
        addTextContextMenu(sourceWidget.getStyledTextWidget());
   }

    public void setValue(Object object) {
        // The superclass stores the value first; the field text is then brought in line with it.
        super.setValue(object);
        //Only set the value if the field text doesn't contain it - the user
        //could be in process of editing it.
        if (object != null) {
            // The comparison uses toString, but the assignment casts, so a non-null value whose
            // text differs must be a String.
            if (jsField.getText() == null || !jsField.getText().equals(object.toString()))
                jsField.setText((String) object);
        } else {
            // A null value shows as empty text, not as "null".
            jsField.setText("");
        }
    }

    public JavaScriptExpressionField getJSField(){
        return jsField;
    }
    public void updateValue() {
        // The value pushed out is always the field's current text, whatever was last given to
        // setValue.
        valueChanged(jsField.getText());
    }

    /**
     * Enabled and editable are set separately: a read-only editor stays enabled but cannot be
     * edited.
     */
    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled,readOnly);
        jsField.setEnabled(enabled);
        jsField.setEditable(!readOnly);
    }

}
